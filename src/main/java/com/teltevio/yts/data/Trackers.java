/*
 * Keeps a fixed, ordered list of UDP tracker announce URLs and turns it into a query-string suffix
 * with one "&tr=" parameter per tracker, for appending to a link built elsewhere.
 */
package com.teltevio.yts.data;

import java.util.ArrayList;
import java.util.List;

/****************************************************************************
 *  Trackers                                                                *
 ***************************************************************************/
public class Trackers {
    private List<String> trackers;

    public Trackers() {
        this.trackers = new ArrayList<>();
        trackers.add("udp://open.demonii.com:1337/announce");
        trackers.add("udp://tracker.openbittorrent.com:80");
        trackers.add("udp://tracker.coppersurfer.tk:6969");
        trackers.add("udp://glotorrents.pw:6969/announce");
        trackers.add("udp://tracker.opentrackr.org:1337/announce");
        trackers.add("udp://torrent.gresille.org:80/announce");
        trackers.add("udp://p4p.arenabg.com:1337");
        trackers.add("udp://tracker.leechers-paradise.org:6969");
    }

    public String getTrackerURLs() {
        String output = "";

        for (int i = 0; i < trackers.size(); i++)
            output += "&tr=" + trackers.get(i);

        return output;
    }
}
