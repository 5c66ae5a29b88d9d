// Stand-in for the core library's linked-storage endpoint data: plain, terse.
package net.p3pp3rf1y.sophisticatedcore.linkedstorage;

import java.util.UUID;

public record LinkedStorageEndpointData(UUID groupId, UUID endpointId) {}
