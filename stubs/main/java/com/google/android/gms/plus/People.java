/* Stand-in for Google+ People API of Google Play services: only the members this project calls. */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesService;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the player and the visible people of the in-memory service, GamesService.
 */
public class People {

    public static class LoadPeopleResult implements Result {

        private final PersonBuffer personBuffer;

        LoadPeopleResult(PersonBuffer personBuffer) {
            this.personBuffer = personBuffer;
        }

        @Override
        public Status getStatus() {
            return new Status(GamesService.peopleStatusCode);
        }

        public PersonBuffer getPersonBuffer() {
            return personBuffer;
        }
    }

    public Person getCurrentPerson(GoogleApiClient client) {
        return GamesService.player == null ? null : new Person(GamesService.player);
    }

    /** Every visible person comes on the first page (page token null). */
    public PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient client, String pageToken) {
        List<Person> people = new ArrayList<Person>();
        for (String id : GamesService.people) {
            people.add(new Person(id));
        }
        return new PendingResult<LoadPeopleResult>(new LoadPeopleResult(new PersonBuffer(people)));
    }
}
