/*
 * Checks that MemberCacheKey works as a HashMap key for cached reflection members: a lookup hits
 * only when the class, the name and the signature all match.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.lang.reflect.Member;
import java.util.HashMap;
import java.util.Map;

public class MemberCacheKeyTest {
    @Test
    public void aCachedMemberIsFoundByClassNameAndSignatureTogether() throws Exception {
        Map<MemberCacheKey, Member> cache = new HashMap<>();
        Member length = String.class.getMethod("length");
        cache.put(new MemberCacheKey(String.class, "length", "()I"), length);

        assertEquals(length, cache.get(new MemberCacheKey(String.class, "length", "()I")));
        // Each miss changes one part of the key in turn: the class, then the name, then the
        // signature.
        assertNull(cache.get(new MemberCacheKey(StringBuilder.class, "length", "()I")));
        assertNull(cache.get(new MemberCacheKey(String.class, "hashCode", "()I")));
        assertNull(cache.get(new MemberCacheKey(String.class, "length", "()J")));
    }
}
