/*
 * Generates random UUIDs, as objects or text, and parses a comma-separated list of UUID strings.
 */
package com.valmedor.y.common.string;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * uuid 工具支持
 */
public class UuidUtl {

	/**
	 * 获取uuid 串
	 * 
	 * @return
	 */
	public static String getUuidString() {
		return UUID.randomUUID().toString();
	}

	/**
	 * 获取uuid
	 * 
	 * @return
	 */
	public static UUID getUuid() {
		return UUID.randomUUID();
	}

	/**
	 * 将逗号分隔的uuid串解析为列表
	 * 
	 * @param json_uuids
	 * @return
	 */
	@Deprecated
	public static List<UUID> getJsonUuids(String json_uuids) {
		List<UUID> uuids = new ArrayList<>();
		if (!StringUtl.isEmpty(json_uuids)) {
			// Null or empty input gives an empty list. Entries are not trimmed, so a space after a
			// comma fails; any entry UUID.fromString rejects throws IllegalArgumentException.
			String[] string_ids = json_uuids.split(",");
			for (String string_id : string_ids) {
				uuids.add(UUID.fromString(string_id));
			}
			return uuids;
		} else return uuids;
	}
}
