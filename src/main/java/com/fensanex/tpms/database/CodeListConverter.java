package com.fensanex.tpms.database;

import com.fensanex.tpms.util.JsonUtils;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.List;

/**
 * Keeps Car's code list in one TEXT column as a JSON array, so every entry comes back unchanged,
 * including the single space that marks an empty wheel slot.
 */
public class CodeListConverter implements PropertyConverter<List<String>, String> {

    @SuppressWarnings("unchecked")
    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        return JsonUtils.JSONToObj(databaseValue, List.class);
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        return JsonUtils.objectToJson(entityProperty);
    }
}
