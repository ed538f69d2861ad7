package agc;

// Java interface agc.StringCollection: a list of strings that the Go side can hold.
public interface StringCollection {
    StringCollection add(String v);

    String get(long i);

    long size();
}
