/*
 * Base for values keyed by an account string, giving them equality and hashing on that string
 * alone.
 */
package com.syrotor.pipemedia.data.entity;

public abstract class AccountRelated {

	protected final String account;

	public AccountRelated(final String account) {
		super();
		this.account = account;
	}

	public String getAccount() {
		return account;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null account hashes to 31 * 1 + 0 = 31, which agrees with equals treating two null
		// accounts as equal.
		result = prime * result + ((account == null) ? 0 : account.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof AccountRelated))
			return false;
		final AccountRelated other = (AccountRelated) obj;
		if (account == null) {
			if (other.account != null)
				return false;
		} else if (!account.equals(other.account))
			return false;
		return true;
	}

}
