// Part of the backend stand-in (see Backend): the video module: channels, videos, comments, likes, uploads.
package backend;

class VideoApi {

    static void register(final Backend b) {
    }
}
