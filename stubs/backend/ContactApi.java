// Part of the backend stand-in (see Backend): the contacts tab: organisation, departments, staff, my groups, search.
package backend;

class ContactApi {

    static void register(final Backend b) {
    }
}
