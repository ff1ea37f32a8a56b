// Stand-in for the YouTube Android Player API (not served): why an initialisation failed. The stand-in never fails.
package unnamed;

public enum YouTubeInitResult {
}
