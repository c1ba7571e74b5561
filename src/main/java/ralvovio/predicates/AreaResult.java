package ralvovio.predicates;

/**
 * Co SpatialPredicate rika o celem obdelniku uzlu: NO uzel preskoci, YES bere vse v nem, MAYBE
 * testuje kazdy objekt zvlast.
 */
public enum AreaResult {
    YES, NO, MAYBE
}
