/*
 * Declares only its serialization version constant and adds no fields or methods of its own.
 */
package com.telmevo.xxt.dto;

public class PersonelDetailDto  extends BaseDto{

	private static final long serialVersionUID = 3940340917957531532L;

}
