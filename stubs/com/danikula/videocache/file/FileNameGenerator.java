// Stand-in for danikula AndroidVideoCache (not served): called members only.
package com.danikula.videocache.file;

/**
 * Names the cache file of a url.
 */
public interface FileNameGenerator {

    String generate(String url);
}
