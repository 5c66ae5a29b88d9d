// Stand-in for the core library's GUI position: plain, terse.
package net.p3pp3rf1y.sophisticatedcore.client.gui.utils;

public record Position(int x, int y) {}
