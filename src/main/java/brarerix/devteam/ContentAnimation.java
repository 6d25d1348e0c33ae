package brarerix.devteam;

// How a page's content comes in; NONE leaves it unanimated
public enum ContentAnimation {
    /**
     * The only value; attachContentAnimation does nothing with it.
     */
    NONE
}
