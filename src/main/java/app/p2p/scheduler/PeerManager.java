/*
 * Keeps the scheduler's peers in a concurrent map keyed by peer id. Each list query returns a new
 * list copied from the map, so callers can iterate or sort it while peers come and go.
 * getConnectedPeers and hasConnectedPeers count only peers whose isAvailable is true; getPeerList,
 * getPeerIds and getPeerTotal include every peer.
 */
package app.p2p.scheduler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PeerManager {

    private Map<String, DataChannelPeer> peerMap;

    public PeerManager() {
        peerMap = new ConcurrentHashMap<>();
    }

    public DataChannelPeer getPeer(String id) {
        return peerMap.get(id);
    }

    public void clearPeers() {
        peerMap.clear();
    }

    public void putPeer(String id, DataChannelPeer peer) {
        peerMap.put(id, peer);
    }

    public ArrayList<DataChannelPeer> getConnectedPeers() {
        // 30 is only the starting capacity; the list grows as needed.
        final ArrayList<DataChannelPeer> clone = new ArrayList<>(30);
        final Collection<DataChannelPeer> peers = peerMap.values();
        for (DataChannelPeer dc : peers) {
            if (dc.isAvailable()) {
                clone.add(dc);
            }
        }
        return clone;
    }

    public void removePeer(String peerId) {
        peerMap.remove(peerId);
    }

    public ArrayList<String> getPeerIds() {
        return new ArrayList<>(peerMap.keySet());
    }

    public List<DataChannelPeer> getPeerList() {
        final Collection<DataChannelPeer> collection = peerMap.values();
        return new ArrayList<>(collection);
    }

    public boolean hasConnectedPeers() {
        if (peerMap.isEmpty()) {
            return false;
        }
        final Collection<DataChannelPeer> peers = peerMap.values();
        for (DataChannelPeer dc : peers) {
            if (dc.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    public int getPeerTotal() {
        return peerMap.size();
    }
}
