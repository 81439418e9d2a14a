package com.solnelor.xxt.news.entity;

import java.io.Serializable;

/**
 * An advertisement entry of the train-car page. The page keeps a list of them but fills it from
 * nowhere yet, so the class has no fields.
 */
public class ADEntity implements Serializable {

}
