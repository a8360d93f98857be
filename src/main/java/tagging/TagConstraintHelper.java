package tagging;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the bindings between the tag views of one cloud and their data, in the order they were
 * added. notifyChanged hands the changed pair and all the other pairs to the callback, which
 * applies the single / multiple choice rule.
 */
public class TagConstraintHelper extends TagChangeNotifier {
    private final List<Object> views = new ArrayList<>();
    private final List<Object> datas = new ArrayList<>();

    public void clearAll() {
        views.clear();
        datas.clear();
    }

    public void addConstraintBetween(Object view, Object data) {
        views.add(view);
        datas.add(data);
    }

    @SuppressWarnings("unchecked")
    public <V, D> void notifyChanged(int message, V view, TagChangeCallback<V, D> callback) {
        int index = views.indexOf(view);
        if (index < 0 || callback == null) {
            return;
        }
        List<V> otherViews = new ArrayList<>();
        List<D> otherDatas = new ArrayList<>();
        for (int i = 0; i < views.size(); i++) {
            if (i != index) {
                otherViews.add((V) views.get(i));
                otherDatas.add((D) datas.get(i));
            }
        }
        V nextView = index + 1 < views.size() ? (V) views.get(index + 1) : null;
        D nextData = index + 1 < datas.size() ? (D) datas.get(index + 1) : null;
        callback.callback(this, view, (D) datas.get(index), message, otherViews, otherDatas, nextView, nextData);
    }
}
