/*
 * Data holder for hint statistics: user, remaining and hint counts, a description, and a list
 * pairing each hint value with a probability.
 */
package com.minovex.net.retrofit.entity;

import java.util.List;

public class FacebookHints {

    public int user_count;
    public int remaining_count;
    public int hint_count;
    public String description;
    public List<HintProbabilityBean> hint_probability;

    public static class HintProbabilityBean {

        public int hint;
        public double probability;
    }
}
