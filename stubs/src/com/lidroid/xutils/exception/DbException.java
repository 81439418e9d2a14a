// Stand-in replacement of the xUtils DbException class, written for this app:
// the checked exception thrown by DbUtils when a database operation fails.
package com.lidroid.xutils.exception;

public class DbException extends Exception {
	private static final long serialVersionUID = 1L;

	public DbException(Throwable cause) {
		super(cause);
	}
}
