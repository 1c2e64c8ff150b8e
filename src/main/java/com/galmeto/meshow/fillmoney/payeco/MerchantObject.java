/*
 * Empty serializable holder with a fixed serialVersionUID and a no-argument constructor.
 */
package com.galmeto.meshow.fillmoney.payeco;

import java.io.Serializable;

public class MerchantObject implements Serializable {
	private static final long serialVersionUID = -3652368050062315382L;

	public MerchantObject() {

	}

}
