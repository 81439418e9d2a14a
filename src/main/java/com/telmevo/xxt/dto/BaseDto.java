package com.telmevo.xxt.dto;

import java.io.Serializable;

/**
 * Common base of the data transfer objects. Being Serializable lets a DTO travel in a Bundle or an
 * Intent extra (putSerializable / getSerializableExtra). Subclasses that are stored with DbUtils
 * declare their own int id.
 */
public class BaseDto implements Serializable {

	private static final long serialVersionUID = -5979251398202402908L;

}
