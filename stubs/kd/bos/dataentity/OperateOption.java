/** Stand-in for the host platform's OperateOption: the operation's options, handed on as they are. */
package kd.bos.dataentity;

public class OperateOption {
}
