// Stand-in for io.realm.Case (Realm Java): whether a string comparison in a RealmQuery heeds letter case.
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE;

    boolean matches(String a, String b) {
        if (a == null || b == null) return a == b;
        return this == SENSITIVE ? a.equals(b) : a.equalsIgnoreCase(b);
    }
}
