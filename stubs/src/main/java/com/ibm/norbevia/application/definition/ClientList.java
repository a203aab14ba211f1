// Stand-in for the planning application model library's clients of an application (com.ibm.norbevia.application.definition).
package com.ibm.norbevia.application.definition;

import java.util.ArrayList;
import java.util.List;

public class ClientList {
    private final List<ClientInformation> clients = new ArrayList<ClientInformation>();

    public List<ClientInformation> getClients() {
        return clients;
    }

    /** The client of that id, or null. */
    public ClientInformation getClient(String id) {
        for (ClientInformation c : clients) {
            if (c.getID().equals(id)) {
                return c;
            }
        }
        return null;
    }
}
