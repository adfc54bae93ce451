// Part of the backend stand-in (see Backend): calculators, salary, invoices.
package backend;

class ToolApi {

    static void register(final Backend b) {
    }
}
