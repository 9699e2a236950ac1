package app.net.base;

import app.net.response.Response;

/**
 * 从{@link Response}中解析响应结果
 *
 * @param <T> 解析结果的类型
 */
public interface Parser<T> {

    /**
     * 从{@link Response}中解析出想要的类型
     */
    T parse(Response response) throws Exception;
}
