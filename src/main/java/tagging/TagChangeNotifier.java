package tagging;

import java.util.List;

/**
 * Base of TagConstraintHelper; its callback gets a tag change together with the tags and data
 * bound beside the changed tag.
 */
public abstract class TagChangeNotifier {

    public interface TagChangeCallback<V, D> {
        /**
         * @param views the other tags of the same cloud, datas their data (same order)
         * @param nextView the tag bound after the changed one (null for the last), nextData its data
         */
        void callback(TagChangeNotifier notifier, V view, D data, int message, List<V> views, List<D> datas, V nextView, D nextData);
    }
}
