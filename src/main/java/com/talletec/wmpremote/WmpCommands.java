/*
 * Writes each remote command as one XML element to the shared serializer held in Processings, then
 * flushes it so the element goes out at once. Playback commands use a "wmp" element, library and
 * list queries use "wmplist", and disconnect and volume have their own elements. Parameters travel
 * as string attributes. All methods share one serializer with no locking, so writes from several
 * threads must not interleave. Each method also needs the serializer to have been given an output
 * first.
 */
package com.talletec.wmpremote;

import android.util.Log;

import java.io.IOException;

public class WmpCommands {
    /**
     * An empty element with no attributes. The flush pushes it out even if the stream is buffered.
     */
    public static void sendDisconnect() throws IOException {
        Processings.xmlSerializer.startTag(null, "disconnect");
        Processings.xmlSerializer.endTag(null, "disconnect");
        Processings.xmlSerializer.flush();
    }

    /**
     * pro is written with String.valueOf, so 42.5 goes out as "42.5" and a whole value such as 50
     * as "50.0".
     */
    public static void sendSeek(double pro) throws IOException {
        // attribute() is only valid right after startTag and before any content, which is why
        // every method writes all its attributes before endTag.
        Processings.xmlSerializer.startTag(null, "wmp"); // start tag
        Processings.xmlSerializer.attribute(null, "command", "seek"); // attribute
        Processings.xmlSerializer.attribute(null, "percentage", String.valueOf(pro));
        // endTag must name the element opened by startTag, or the serializer throws.
        Processings.xmlSerializer.endTag(null, "wmp"); // end tag
        Processings.xmlSerializer.flush();
    }

    /**
     * id is written as decimal text, so 7 becomes index="7".
     */
    public static void sendSubs(int id) throws IOException {
        Processings.xmlSerializer.startTag(null, "wmplist"); // start tag
        Processings.xmlSerializer.attribute(null, "command", "subs"); // attribute
        Processings.xmlSerializer.attribute(null, "index", String.valueOf(id));
        Processings.xmlSerializer.endTag(null, "wmplist"); // end tag
        Processings.xmlSerializer.flush();
    }

    /**
     * density is sent as decimal text beside the index. The log line only records that the call
     * happened.
     */
    public static void sendDetailsImage(int id, int density) throws IOException {
        Log.d("com.talletec", "wmpsenddetailsimg");
        Processings.xmlSerializer.startTag(null, "wmplist"); // start tag
        Processings.xmlSerializer.attribute(null, "command", "detailsimg"); // attribute
        Processings.xmlSerializer.attribute(null, "index", String.valueOf(id));
        Processings.xmlSerializer.attribute(null, "density", String.valueOf(density));
        Processings.xmlSerializer.endTag(null, "wmplist"); // end tag
        Processings.xmlSerializer.flush();
    }

    /**
     * String.valueOf(title) turns a null title into the text "null" rather than throwing, so the
     * element is still complete.
     */
    public static void sendSubSearch(int id, String title) throws IOException {
        Processings.xmlSerializer.startTag(null, "wmplist"); // start tag
        Processings.xmlSerializer.attribute(null, "command", "subsearch"); // attribute
        Processings.xmlSerializer.attribute(null, "index", String.valueOf(id));
        Processings.xmlSerializer.attribute(null, "ptype", String.valueOf(title));
        Processings.xmlSerializer.endTag(null, "wmplist"); // end tag
        Processings.xmlSerializer.flush();
    }

    /**
     * Same shape as sendSearchDetails plus a density attribute. The null handling of title applies
     * here too.
     */
    public static void sendSearchDetailsImage(int id, String title, int density)
            throws IOException {
        Log.d("com.talletec", "sendsearchderailsimg executed");
        Processings.xmlSerializer.startTag(null, "wmplist"); // start tag
        Processings.xmlSerializer.attribute(null, "command", "searchdetailsimg"); // attribute
        Processings.xmlSerializer.attribute(null, "index", String.valueOf(id));
        Processings.xmlSerializer.attribute(null, "ptype", String.valueOf(title));
        Processings.xmlSerializer.attribute(null, "density", String.valueOf(density));
        Processings.xmlSerializer.endTag(null, "wmplist"); // end tag
        Processings.xmlSerializer.flush();
    }

    /**
     * keyword goes in the filter attribute. The serializer escapes characters such as & and
     * quotes, so such text still yields well-formed XML.
     */
    public static void sendSearch(String keyword) throws IOException {
        Processings.xmlSerializer.startTag(null, "wmplist"); // start tag
        Processings.xmlSerializer.attribute(null, "command", "search"); // attribute
        Processings.xmlSerializer.attribute(null, "filter", String.valueOf(keyword));
        Processings.xmlSerializer.endTag(null, "wmplist"); // end tag
        Processings.xmlSerializer.flush();
    }

    /**
     * Both strings pass through String.valueOf, so either may be null without an exception here.
     */
    public static void sendLoad(String title, String keyword)
            throws IOException {
        Processings.xmlSerializer.startTag(null, "wmplist"); // start tag
        Processings.xmlSerializer.attribute(null, "command", "load"); // attribute
        Processings.xmlSerializer.attribute(null, "ptype", String.valueOf(title));
        Processings.xmlSerializer.attribute(null, "filter", String.valueOf(keyword));
        Processings.xmlSerializer.endTag(null, "wmplist"); // end tag
        Processings.xmlSerializer.flush();
    }

    public static void sendRun(int index) throws IOException {
        Processings.xmlSerializer.startTag(null, "wmplist"); // start tag
        Processings.xmlSerializer.attribute(null, "command", "run"); // attribute
        Processings.xmlSerializer.attribute(null, "index", String.valueOf(index));
        Processings.xmlSerializer.endTag(null, "wmplist"); // end tag
        Processings.xmlSerializer.flush();
    }

    /**
     * Unlike sendCommand, start also carries two integer dimensions, each written as decimal text.
     */
    public static void sendStart(int width, int height) throws IOException {
        Processings.xmlSerializer.startTag(null, "wmp"); // start tag
        Processings.xmlSerializer.attribute(null, "command", "start"); // attribute
        Processings.xmlSerializer.attribute(null, "width", String.valueOf(width));
        Processings.xmlSerializer.attribute(null, "height", String.valueOf(height));
        Processings.xmlSerializer.endTag(null, "wmp"); // end tag
        Processings.xmlSerializer.flush();
    }

    /**
     * Sends an index and a type string together in one wmplist element, in that attribute order.
     */
    public static void sendRuns(int index, String title) throws IOException {
        Processings.xmlSerializer.startTag(null, "wmplist"); // start tag
        Processings.xmlSerializer.attribute(null, "command", "runs"); // attribute
        Processings.xmlSerializer.attribute(null, "index", String.valueOf(index));
        Processings.xmlSerializer.attribute(null, "ptype", String.valueOf(title));
        Processings.xmlSerializer.endTag(null, "wmplist"); // end tag
        Processings.xmlSerializer.flush();
    }

    /**
     * The command name is passed through unchanged. Callers shown here use "mute", "stop",
     * "ffdown" and "fpdown".
     */
    public static void sendCommand(String playerCommand) throws IOException {
        Processings.xmlSerializer.startTag(null, "wmp"); // start tag
        Processings.xmlSerializer.attribute(null, "command", playerCommand); // attribute
        Processings.xmlSerializer.endTag(null, "wmp"); // end tag
        Processings.xmlSerializer.flush();
    }

    /**
     * Writes only the index as a parameter. The log line marks the call.
     */
    public static void sendDetails(int id) throws IOException {
        Log.d("com.talletec", "Wmpsenddetails");
        Processings.xmlSerializer.startTag(null, "wmplist"); // start tag
        Processings.xmlSerializer.attribute(null, "command", "details"); // attribute
        Processings.xmlSerializer.attribute(null, "index", String.valueOf(id));
        Processings.xmlSerializer.endTag(null, "wmplist"); // end tag
        Processings.xmlSerializer.flush();
    }

    /**
     * Pairs an index with a type string. A null title is written as "null".
     */
    public static void sendSearchDetails(int id, String title)
            throws IOException {
        Processings.xmlSerializer.startTag(null, "wmplist"); // start tag
        Processings.xmlSerializer.attribute(null, "command", "searchdetails"); // attribute
        Processings.xmlSerializer.attribute(null, "index", String.valueOf(id));
        Processings.xmlSerializer.attribute(null, "ptype", String.valueOf(title));
        Processings.xmlSerializer.endTag(null, "wmplist"); // end tag
        Processings.xmlSerializer.flush();
    }

    /**
     * change is written as the voltype attribute just as given, with no check of its value here.
     */
    public static void sendVolume(String change) throws IOException {
        Processings.xmlSerializer.startTag(null, "setvolume"); // start tag
        Processings.xmlSerializer.attribute(null, "voltype", change); // attribute
        Processings.xmlSerializer.endTag(null, "setvolume"); // end tag
        Processings.xmlSerializer.flush();
    }

    /**
     * Index-only wmplist request. It follows the same attribute-then-endTag order as the others.
     */
    public static void sendDetailsSub(int id) throws IOException {
        Log.d("com.talletec", "wmpsenddetailssubs");
        Processings.xmlSerializer.startTag(null, "wmplist"); // start tag
        Processings.xmlSerializer.attribute(null, "command", "detailsub"); // attribute
        Processings.xmlSerializer.attribute(null, "index", String.valueOf(id));
        Processings.xmlSerializer.endTag(null, "wmplist"); // end tag
        Processings.xmlSerializer.flush();
    }

    /**
     * index is the adapter position of the tapped playlist row, as passed by
     * PlayerPlaylistItemClickListener.
     */
    public static void sendPlaylistSelect(int index) throws IOException {
        Processings.xmlSerializer.startTag(null, "wmp"); // start tag
        Processings.xmlSerializer.attribute(null, "command", "plsel"); // attribute
        Processings.xmlSerializer.attribute(null, "index", String.valueOf(index));
        Processings.xmlSerializer.endTag(null, "wmp"); // end tag
        Processings.xmlSerializer.flush();
    }

    /**
     * Uses the "wmp" element like sendPlaylistSelect, with its own command name and a decimal
     * index.
     */
    public static void sendNowPlayingItem(int index) throws IOException {
        Processings.xmlSerializer.startTag(null, "wmp"); // start tag
        Processings.xmlSerializer.attribute(null, "command", "nowplayingitem"); // attribute
        Processings.xmlSerializer.attribute(null, "index", String.valueOf(index));
        Processings.xmlSerializer.endTag(null, "wmp"); // end tag
        Processings.xmlSerializer.flush();
    }
}
