package lib.adapter.callback;

/** Marks the object an adapter hands to its image requests. */
public interface AdapterCallback {
}
