/*
 * Generates random UUIDs as objects or strings, and parses a comma-separated list of UUID strings.
 */
package com.valmedor.y.common.string;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UuidUtl {
	public static String getUuidString() {
		return UUID.randomUUID().toString();
	}

	public static UUID getUuid() {
		return UUID.randomUUID();
	}

	@Deprecated
	public static List<UUID> getJsonUuids(String json_uuids) {
		List<UUID> uuids = new ArrayList<UUID>();

		if (!StringUtl.isEmpty(json_uuids)) {
			// Pieces go to UUID.fromString untrimmed, so spaces around commas make it throw.
			String[] string_ids = json_uuids.split(",");
			for (String string_id : string_ids) {
				uuids.add(UUID.fromString(string_id));
			}
		}

		return uuids;
	}
}
