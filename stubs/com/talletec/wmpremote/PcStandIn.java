/*
 * Stand-in for the PC side; not part of the app. It plays the companion program that the app talks
 * to over Bluetooth RFCOMM, the PC's media player (now-playing list, current track, state 0 stopped,
 * 1 playing, 2 paused, mute, position, volume) and its media library, read from stubs/library.tsv
 * (covers in stubs/covers/). Robolectric's Bluetooth shadows carry the bytes: the stand-in reaches
 * the app's sockets by reflection and uses their pipes as its ends of the link. It reads the phone's
 * commands (WmpCommands) and answers each from its library and state, in the XML that
 * CommandXmlParser reads, inside one root element that stays open while the link lasts.
 */
package com.talletec.wmpremote;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class PcStandIn {
    static final Path DIR = Paths.get("stubs");

    /** One media file of the library. */
    public static class Track {
        String kind, title, artist, album, genre, playlist, cover;
        int seconds;

        /** The track's value for a list type of the app: album, artist, genere or playlist. */
        String of(String ptype) {
            switch (ptype) {
                case "album": return album;
                case "artist": return artist;
                case "genere": return genre;
                default: return playlist;
            }
        }
    }

    public final String mac, name;
    /** The version announced on connect. */
    public int version = 2;
    public final List<Track> library = new ArrayList<>();

    public List<Track> nowPlaying = new ArrayList<>();
    public int current, state, mute, volume = 50;
    public double position;
    boolean trackChanged = true, listChanged = true;

    /** The list the phone browses: names (album, artist, genere, playlist) or tracks. */
    String listType;
    List<String> names = new ArrayList<>();
    List<Track> tracks = new ArrayList<>();
    List<Track> foundSongs = new ArrayList<>();
    List<String> foundAlbums = new ArrayList<>(), foundArtists = new ArrayList<>();

    /** Every element the phone sent, with its attributes, in order. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    final BluetoothDevice device;
    final BlockingQueue<String> outbox = new LinkedBlockingQueue<>();
    volatile boolean open;
    BluetoothSocket socket;

    public PcStandIn(String mac, String name) throws IOException {
        this.mac = mac;
        this.name = name;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        for (String line : Files.readAllLines(DIR.resolve("library.tsv"), StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.trim().isEmpty()) {
                continue;
            }
            String[] f = line.split("\t");
            Track t = new Track();
            t.kind = f[0];
            t.title = f[1];
            t.artist = f[2];
            t.album = f[3];
            t.genre = f[4];
            t.seconds = Integer.parseInt(f[5]);
            t.playlist = f[6];
            t.cover = f[7];
            library.add(t);
        }
        nowPlaying = matching("music", null);
    }

    /** The PC connects to the phone's listening socket (the service's accept thread). */
    public void connectIn(Processings service) {
        BluetoothServerSocket server = (BluetoothServerSocket) Phone.field(BluetoothAcceptThread.class,
                service.listenerThread, "serverSocket");
        attach(shadowOf(server).deviceConnected(device));
    }

    /** Takes the phone's outgoing connection to this PC once it is there; true when linked. */
    public boolean acceptOut() {
        BluetoothConnectThread client = Processings.clientThread;
        if (socket == null && client != null
                && device.equals(Phone.field(BluetoothConnectThread.class, client, "device"))) {
            attach((BluetoothSocket) Phone.field(BluetoothConnectThread.class, client, "socket"));
        }
        return socket != null;
    }

    void attach(BluetoothSocket s) {
        socket = s;
        open = true;
        final OutputStream toPhone = shadowOf(s).getInputStreamFeeder();
        final InputStream fromPhone = new LinkInput(shadowOf(s).getOutputStreamSink());
        send("<wmpserver>");
        send(command("wmpversion").attr("version", version).end());
        // java.io pipes fail a read once the last writing thread has ended, so every write to the
        // phone comes from this one thread, which lives as long as the link.
        Thread writer = new Thread(new Runnable() {
            public void run() {
                try {
                    while (open) {
                        String text = outbox.poll(50, TimeUnit.MILLISECONDS);
                        if (text != null) {
                            toPhone.write(text.getBytes(StandardCharsets.ISO_8859_1));
                            toPhone.flush();
                        }
                    }
                    toPhone.close();
                } catch (Exception e) {
                    open = false;
                }
            }
        }, "pc-writer");
        Thread reader = new Thread(new Runnable() {
            public void run() {
                try {
                    SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(fromPhone),
                            new DefaultHandler() {
                                @Override
                                public void startElement(String uri, String local, String qName,
                                        Attributes a) {
                                    handle(qName, a);
                                }
                            });
                } catch (Exception e) {
                    // The phone closed its end.
                }
                open = false;
            }
        }, "pc-reader");
        writer.start();
        reader.start();
    }

    /** The phone's output: a read waits while the phone has not written yet. */
    class LinkInput extends FilterInputStream {
        LinkInput(InputStream in) {
            super(in);
        }

        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            while (true) {
                try {
                    return super.read(b, off, len);
                } catch (IOException e) {
                    // "Write end dead" / "Pipe broken": the phone's last writing thread ended
                    // (its accept or connect thread); the next writer is another thread.
                    if (!open || e.getMessage() == null || !(e.getMessage().contains("dead")
                            || e.getMessage().contains("broken"))) {
                        throw e;
                    }
                    Phone.sleep(10);
                }
            }
        }
    }

    /** True once the phone has sent this element (its name and attributes as written). */
    public boolean got(String element) {
        synchronized (received) {
            return received.contains(element);
        }
    }

    synchronized void handle(String element, Attributes a) {
        StringBuilder line = new StringBuilder(element);
        for (int i = 0; i < a.getLength(); i++) {
            line.append(' ').append(a.getQName(i)).append("=\"").append(a.getValue(i)).append('"');
        }
        received.add(line.toString());
        String command = a.getValue("command");
        if (element.equals("wmp")) {
            player(command, a);
        } else if (element.equals("wmplist")) {
            library(command, a);
        } else if (element.equals("setvolume")) {
            volume("up".equals(a.getValue("voltype")) ? 10 : -10);
            status();
        } else if (element.equals("disconnect")) {
            close();
        }
    }

    void player(String command, Attributes a) {
        switch (command) {
            case "play": state = state == 1 ? 2 : 1; break;
            case "stop": state = 0; position = 0; break;
            case "mute": mute = 1 - mute; break;
            case "next": select(current + 1); break;
            case "previous": select(current - 1); break;
            case "ffdown": position = Math.min(track().seconds, position + 10); break;
            case "fpdown": position = Math.max(0, position - 10); break;
            case "ffup": case "fpup": break;
            case "volup": volume(10); break;
            case "voldown": volume(-10); break;
            case "start": case "refreshplaylist": trackChanged = true; listChanged = true; break;
            case "seek": position = Double.parseDouble(a.getValue("percentage")) * track().seconds / 100; break;
            case "plsel": select(index(a)); state = 1; break;
            case "nowplayingitem":
                Track t = nowPlaying.get(index(a));
                send(command("wmpl").attr("work", "wmpnpl").attr("index", index(a)).attr("title", t.title)
                        .attr("duration", t.seconds).end());
                return;
            default: return; // nowsend needs no answer
        }
        status();
    }

    void library(String command, Attributes a) {
        String ptype = a.getValue("ptype");
        switch (command) {
            case "load":
                String filter = a.getValue("filter");
                if ("null".equals(filter) || "".equals(filter)) {
                    filter = null;
                }
                listType = ptype;
                if (ptype.equals("allmusic") || ptype.equals("allvideos")) {
                    tracks = matching(ptype.equals("allmusic") ? "music" : "video", filter);
                    newList(tracks.size());
                } else {
                    names = new ArrayList<>();
                    for (Track t : matching("music", filter)) {
                        if (!t.of(ptype).equals("-") && !names.contains(t.of(ptype))) {
                            names.add(t.of(ptype));
                        }
                    }
                    newList(names.size());
                }
                break;
            case "details": details(index(a), tracks.get(index(a))); break;
            case "detailsub": subItem(index(a), names.get(index(a))); break;
            case "detailsimg": image("id3delimg", index(a), tracks.get(index(a)).cover); break;
            case "subs": subList(listType, names.get(index(a))); break;
            case "run": play(tracks, index(a)); break;
            case "search": search(a.getValue("filter")); break;
            case "searchdetails":
                if (ptype.equals("ssongs")) {
                    details(index(a), foundSongs.get(index(a)));
                } else {
                    subItem(index(a), found(ptype).get(index(a)));
                }
                break;
            case "searchdetailsimg":
                if (ptype.equals("ssongs")) {
                    image("id3delimg", index(a), foundSongs.get(index(a)).cover);
                } else {
                    String cover = "-";
                    for (Track t : library) {
                        if (t.of(ptype.substring(1)).equals(found(ptype).get(index(a))) && !t.cover.equals("-")) {
                            cover = t.cover;
                        }
                    }
                    image("sublistitemimg", index(a), ptype.equals("salbum") ? cover : "-");
                }
                break;
            case "runs": play(foundSongs, index(a)); break;
            case "subsearch": subList(ptype.substring(1), found(ptype).get(index(a))); break;
            default: break;
        }
    }

    List<String> found(String ptype) {
        return ptype.equals("salbum") ? foundAlbums : foundArtists;
    }

    List<Track> matching(String kind, String filter) {
        List<Track> list = new ArrayList<>();
        for (Track t : library) {
            if (t.kind.equals(kind) && (filter == null || contains(t.title, filter) || contains(t.artist, filter)
                    || contains(t.album, filter) || contains(t.genre, filter))) {
                list.add(t);
            }
        }
        return list;
    }

    static boolean contains(String text, String part) {
        return text.toLowerCase().contains(part.toLowerCase());
    }

    void search(String filter) {
        foundSongs = matching("music", filter);
        foundAlbums = new ArrayList<>();
        foundArtists = new ArrayList<>();
        int songs = 0;
        for (Track t : foundSongs) {
            if (contains(t.title, filter)) {
                songs++;
            }
            if (contains(t.album, filter) && !foundAlbums.contains(t.album)) {
                foundAlbums.add(t.album);
            }
            if (contains(t.artist, filter) && !foundArtists.contains(t.artist)) {
                foundArtists.add(t.artist);
            }
        }
        send(command("wmplmenu").attr("work", "searchresult").attr("songs", songs).attr("album", foundAlbums.size())
                .attr("artist", foundArtists.size()).attr("name", filter).attr("totalsongs", foundSongs.size()).end());
    }

    void subList(String type, String value) {
        List<Track> list = new ArrayList<>();
        for (Track t : library) {
            if (t.kind.equals("music") && t.of(type).equals(value)) {
                list.add(t);
            }
        }
        tracks = list;
        newList(list.size());
    }

    void play(List<Track> list, int index) {
        nowPlaying = new ArrayList<>(list);
        listChanged = true;
        select(index);
        state = 1;
        status();
    }

    void select(int index) {
        current = (index + nowPlaying.size()) % nowPlaying.size();
        position = 0;
        trackChanged = true;
    }

    void volume(int change) {
        volume = Math.max(0, Math.min(100, volume + change));
    }

    Track track() {
        return nowPlaying.get(current);
    }

    void newList(int length) {
        send(command("wmplib").attr("work", "newlist").attr("length", length).end());
    }

    void details(int index, Track t) {
        send(command("wmplib").attr("work", "id3del").attr("songdataindex", index).attr("songname", t.title)
                .attr("songartist", t.artist).end());
    }

    void subItem(int index, String name) {
        send(command("wmplib").attr("work", "sublistitem").attr("dataindex", index).attr("name", name).end());
    }

    void image(String work, int index, String cover) {
        Xml x = command("wmplib").attr("work", work).attr("artdataindex", index);
        if (cover.equals("-")) {
            x.attr("isalbum", 0).attr("imgstring", "");
        } else {
            x.attr("isalbum", 1).attr("imgstring", coverBase64(cover));
        }
        send(x.end());
    }

    static String coverBase64(String cover) {
        try {
            return Base64.getEncoder().encodeToString(Files.readAllBytes(DIR.resolve("covers").resolve(cover)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The player's status; the track's details and the list's length go only when they changed. */
    synchronized void status() {
        Track t = track();
        Xml x = command("wmpl").attr("work", "wmpstat").attr("state", state).attr("mute", mute).open();
        x.tag("progress").attr("procur", position).attr("promax", t.seconds).end();
        x.tag("curmedia").attr("mchanges", trackChanged ? 1 : 0);
        if (trackChanged) {
            x.attr("curtitle", t.title).attr("curline1", t.artist).attr("curline2", t.album).attr("curline3", t.genre);
        }
        x.end();
        x.tag("curplaylist").attr("pchanges", listChanged ? 1 : 0).attr("curitem", current);
        if (listChanged) {
            x.attr("count", nowPlaying.size());
        }
        x.end();
        boolean art = trackChanged && !t.cover.equals("-");
        x.tag("albumart").attr("isalbumart", art ? 1 : 0).end();
        if (art) {
            x.text.append("<albumimage>").append(coverBase64(t.cover)).append("</albumimage>");
        }
        x.text.append("</command>");
        trackChanged = false;
        listChanged = false;
        send(x.text.toString());
    }

    // What the PC's own user starts.

    public void copyToPhone(String text) {
        send(command("setclipboard").attr("clipboardtext", text).end());
    }

    public void assign(String pref, int index, String value) {
        send(command("assign").attr("pref", pref).attr("index", index).attr("datavalue", value).end());
    }

    public void endOfList(int index) {
        send(command("wmplib").attr("work", "endofplaylist").attr("index", index).end());
    }

    /** Closes the link; the writer closes the PC's end. */
    public void close() {
        open = false;
    }

    void send(String text) {
        outbox.add(text);
    }

    static int index(Attributes a) {
        return Integer.parseInt(a.getValue("index"));
    }

    static Xml command(String name) {
        return new Xml().tag("command").attr("commandname", name);
    }

    /** Compact XML, with no text between elements. */
    static class Xml {
        final StringBuilder text = new StringBuilder();

        Xml tag(String name) {
            text.append('<').append(name);
            return this;
        }

        Xml attr(String name, Object value) {
            text.append(' ').append(name).append("=\"").append(String.valueOf(value).replace("&", "&amp;")
                    .replace("<", "&lt;").replace("\"", "&quot;")).append('"');
            return this;
        }

        Xml open() {
            text.append('>');
            return this;
        }

        String end() {
            text.append("/>");
            return text.toString();
        }
    }
}
