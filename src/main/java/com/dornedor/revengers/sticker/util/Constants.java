package com.dornedor.revengers.sticker.util;

public class Constants {
    // Card colours, picked by row position.
    public static final String[] COLORS = {"#FFCDD2", "#C8E6C9", "#BBDEFB", "#FFF9C4", "#E1BEE7"};
}
