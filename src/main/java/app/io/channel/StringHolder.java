package app.io.channel;

/**
 * Plain holder with six fields and no behaviour; each stays null until assigned.
 */
public class StringHolder {

    public String text1;
    public String text2;
    public String text3;
    public String text4;
    public String text5;
    public String text6;
}
