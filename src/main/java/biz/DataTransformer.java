package biz;

public interface DataTransformer<I, O> {
    O doFunc(I input);
}
