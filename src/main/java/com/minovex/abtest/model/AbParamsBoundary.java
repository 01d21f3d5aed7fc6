package com.minovex.abtest.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Where an experiment applies: the country codes it is limited to; empty means every country.
 */
public class AbParamsBoundary {

    private List<String> countries = new ArrayList<>();

    public List<String> getCountries() {
        return countries;
    }
}
