package stubs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the sys-service stand-in: turns table rows (snake_case columns) into the camelCase objects sys-service
 * answers with.
 */
final class SysRows {

    private SysRows() {
    }

    static List<Map<String, Object>> camel(List<Map<String, Object>> rows) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            result.add(camel(row));
        }
        return result;
    }

    static Map<String, Object> camel(Map<String, Object> row) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : row.entrySet()) {
            result.put(camel(entry.getKey()), entry.getValue());
        }
        return result;
    }

    static String camel(String column) {
        StringBuilder name = new StringBuilder();
        boolean upper = false;
        for (char c : column.toLowerCase().toCharArray()) {
            if (c == '_') {
                upper = true;
            } else {
                name.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return name.toString();
    }

    static Integer tenant(String header) {
        return header == null || header.trim().isEmpty() ? 1 : Integer.valueOf(header.trim());
    }
}
