/*
 * Holds one cached entity's marshalled Parcel bytes in a direct ByteBuffer, with their byte count
 * used for size accounting.
 */
package com.minovex.business.color.draw.ImageResource.cache;

import java.nio.ByteBuffer;

final class EntryBlob {

	int size;

	ByteBuffer buffer;

	// ============= Constructor =================

	EntryBlob(ByteBuffer buffer, int size) {
		this.size = size;
		this.buffer = buffer;
	}

}
