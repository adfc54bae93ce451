// Part of the backend stand-in (see Backend): the message tab: subscriptions, services, system notices, to-dos, search.
package backend;

class MessageApi {

    static void register(final Backend b) {
    }
}
