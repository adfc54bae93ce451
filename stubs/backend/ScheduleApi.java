// Part of the backend stand-in (see Backend): schedules and common addresses.
package backend;

class ScheduleApi {

    static void register(final Backend b) {
    }
}
