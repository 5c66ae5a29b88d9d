// Stand-in for the core library's linked-storage stack states: plain, terse.
package net.p3pp3rf1y.sophisticatedcore.linkedstorage;

public enum LinkedStorageEndpointStackState {
	NOT_LINKED,
	ENDPOINT
}
