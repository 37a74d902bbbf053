// Stand-in for WebRTC's MediaConstraints (none are used).
package org.webrtc;

public class MediaConstraints {
}
