// Part of the backend stand-in (see Backend): the applications and reports tabs, web tickets, pages, Jike+.
package backend;

class AppApi {

    static void register(final Backend b) {
    }
}
