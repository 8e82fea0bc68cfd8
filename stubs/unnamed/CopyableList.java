// Stand-in for protobuf-lite's Internal.ProtobufList as ArrayVector implements it: a list that copies
// itself into a new mutable list with room for a given number of elements.
package unnamed;

import java.util.List;

public interface CopyableList extends List<Object> {
    CopyableList truncatedCopy(int capacity);
}
