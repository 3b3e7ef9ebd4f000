package com.valmedor.y.common.result;

/**
 * 结果生成接口<br>
 * 用于消息结果型返回的错误输出<br>
 * <br>
 * 
 */
@FunctionalInterface
public interface MessageResulFunction {

  /**
   * 消息结果处理
   * 
   * @return 返回消息结果
   */
  public abstract MessageResult function();

}
