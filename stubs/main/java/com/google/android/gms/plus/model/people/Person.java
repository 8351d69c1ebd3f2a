/* Stand-in for Google+ Person of Google Play services: only the members this project calls. */
package com.google.android.gms.plus.model.people;

public class Person {

    private final String id;

    public Person(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
