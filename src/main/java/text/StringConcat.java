package text;

public final class StringConcat {
    /** a followed by b, appended to sb. */
    public static String concat(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }
}
