// Part of the backend stand-in (see Backend): the me tab: profile, signature, head image, password, feedback.
package backend;

class MeApi {

    static void register(final Backend b) {
    }
}
