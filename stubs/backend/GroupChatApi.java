// Part of the backend stand-in (see Backend): IM groups: group chats, members, names, notices, owners.
package backend;

class GroupChatApi {

    static void register(final Backend b) {
    }
}
