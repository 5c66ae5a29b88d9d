// Stand-in for the core library's texture coordinates: plain, terse.
package net.p3pp3rf1y.sophisticatedcore.client.gui.utils;

public record UV(int u, int v) {}
