/*
 * Immutable lookup key for a reflection cache, made of a declaring class, a member name and a
 * signature string, with a precomputed hash and a mutable slot for the resolved Member.
 */
package com.unity3d.player;

import java.lang.reflect.Member;

final class MemberCacheKey {
	private final Class<?> declaringClass;
	private final String name;
	/**
	 * Not part of equals or hashCode, so filling it in later never changes where the key sits in a
	 * hash map.
	 */
	public volatile Member member;
	private final String signature;
	final int hash;

	MemberCacheKey(Class<?> declaringClass, String name, String signature) {
		this.declaringClass = declaringClass;
		this.name = name;
		this.signature = signature;
		this.hash = (((declaringClass.hashCode() + 527) * 31) + name.hashCode()) * 31 + signature.hashCode();
	}

	@Override // java.lang.Object
	public final boolean equals(Object object) {
		if (object == this) {
			return true;
		}
		if (!(object instanceof MemberCacheKey)) {
			return false;
		}
		MemberCacheKey memberCacheKey = (MemberCacheKey) object;
		// The cached hash is compared first as a cheap rejection before the string and class
		// comparisons.
		if (this.hash != memberCacheKey.hash || !this.signature.equals(memberCacheKey.signature) || !this.name.equals(memberCacheKey.name) || !this.declaringClass.equals(memberCacheKey.declaringClass)) {
			return false;
		}
		return true;
	}

	@Override // java.lang.Object
	public final int hashCode() {
		return this.hash;
	}
}
