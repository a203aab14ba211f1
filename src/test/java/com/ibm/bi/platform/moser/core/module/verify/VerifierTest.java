/*
 * Builds small in-memory modules and runs the Verifier over each one. It then digs the validation
 * messages out of the result's feedback data and checks their type, severity, text and location.
 * Each test makes a fresh RequestEnvironment and a file-based object manager, and passes null and
 * the current time as the last two arguments to verify. Locations are paths into the module such
 * as ./querySubject[n]/..., where n counts query subjects from one in the order they were added.
 */
package com.ibm.bi.platform.moser.core.module.verify;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.bi.platform.moser.common.generated.metadata.CardinalityType;
import com.ibm.bi.platform.moser.common.generated.metadata.ItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.QsClassifierType;
import com.ibm.bi.platform.moser.common.generated.metadata.QueryItem;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.Relationship;
import com.ibm.bi.platform.moser.common.generated.metadata.SetOperation;
import com.ibm.bi.platform.moser.core.module.ModuleObjectManagerFile;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.rest.RESTClientConfig;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

/** The Verifier reports a query subject that refers to an object the module does not have. */
class VerifierTest {

    @Test
    void reportsABrokenReference() {
        // The environment is built from a default client configuration, and the same env goes to
        // both the Verifier and its object manager.
        RequestEnvironment env = new RequestEnvironment(new RESTClientConfig());
        Module module = new Module();
        module.setIdentifier("sales");
        module.setLabel("Sales");
        module.setVersion("11.1");
        QuerySubject orders = new QuerySubject();
        orders.setIdentifier("Orders");
        orders.setLabel("Orders");
        // The subject refers to NoSuchTable, which the module never defines, and its one item's
        // expression points there too; the test looks for the reference message this produces.
        orders.getRef().add("NoSuchTable");
        QueryItem amount = new QueryItem();
        amount.setIdentifier("Amount");
        amount.setLabel("Amount");
        amount.setExpression("NoSuchTable.Amount");
        ItemType item = new ItemType();
        item.setQueryItem(amount);
        orders.getItem().add(item);
        module.getQuerySubject().add(orders);

        JSONObject result = new Verifier(env, new ModuleObjectManagerFile(env)).verify(module, null, System.currentTimeMillis());

        // Messages sit under feedback, then data, then validationMessage; each cast throws
        // ClassCastException if the result is shaped differently.
        JSONArray messages = (JSONArray) ((JSONObject) ((JSONObject) result.get("feedback")).get("data")).get("validationMessage");
        JSONObject broken = null;
        // Keeps the last message of type reference, so if there are several, the assertions check
        // only that one.
        for (Object o : messages) {
            JSONObject m = (JSONObject) o;
            if ("reference".equals(m.get("type"))) {
                broken = m;
            }
        }
        // Passing the message list as the failure text shows every message when none of type
        // reference was found.
        assertTrue(broken != null, messages.toString());
        assertEquals("error", String.valueOf(broken.get("severity")).toLowerCase());
        assertTrue(String.valueOf(broken.get("msg")).contains("NoSuchTable"), broken.toString());
        // Orders is the first and only query subject, so its ref list sits at index 1.
        assertEquals("./querySubject[1]/ref", broken.get("location"));
    }

    @Test
    void warnsOfEachRepeatedJoin() {
        Module module = new Module();
        module.setIdentifier("sales");
        module.setVersion("11.1");
        for (String id : new String[] {"A", "B", "C"}) {
            QuerySubject qs = new QuerySubject();
            qs.setIdentifier(id);
            qs.setLabel(id);
            module.getQuerySubject().add(qs);
        }
        // Each of the four relationships joins a pair that another one also joins: A-B at 0 and 2,
        // A-C at 1 and 3.
        String[][] joins = {{"A", "B"}, {"A", "C"}, {"A", "B"}, {"A", "C"}};
        for (int i = 0; i < joins.length; i++) {
            Relationship r = new Relationship();
            r.setIdentifier("r" + i);
            r.setLeft(new CardinalityType());
            r.getLeft().setRef(joins[i][0]);
            r.setRight(new CardinalityType());
            r.getRight().setRef(joins[i][1]);
            module.getRelationship().add(r);
        }
        RequestEnvironment env = new RequestEnvironment(new RESTClientConfig());

        JSONObject result = new Verifier(env, new ModuleObjectManagerFile(env)).verify(module, null, System.currentTimeMillis());

        JSONArray messages = (JSONArray) ((JSONObject) ((JSONObject) result.get("feedback")).get("data")).get("validationMessage");
        // Counts messages whose text carries MSR-VRF-0040. Four are expected, which is one per
        // relationship in a repeated pair rather than one per distinct pair, which would give two.
        long repeated = messages.stream().filter(m -> String.valueOf(((JSONObject) m).get("msg")).contains("MSR-VRF-0040")).count();
        assertEquals(4, repeated, messages.toString());
    }

    @Test
    void reportsAQueryRefOfAJoinOrSetOperationThatDoesNotExist() {
        Module module = new Module();
        module.setIdentifier("sales");
        module.setVersion("11.1");
        for (String id : new String[] {"A", "B"}) {
            QuerySubject qs = new QuerySubject();
            qs.setIdentifier(id);
            qs.setLabel(id);
            module.getQuerySubject().add(qs);
        }
        QuerySubject joined = new QuerySubject();
        joined.setIdentifier("AB");
        joined.setClassifier(QsClassifierType.JOIN_QUERY_SUBJECT);
        joined.setJoinOperation(new QuerySubject.JoinOperation());
        // Gone matches no query subject, while A and B are the first two subjects.
        joined.getJoinOperation().getQueryRef().addAll(List.of("A", "B", "Gone"));
        Relationship r = new Relationship();
        r.setIdentifier("r");
        r.setLeft(new CardinalityType());
        r.getLeft().setRef("A");
        r.setRight(new CardinalityType());
        r.getRight().setRef("B");
        joined.getJoinOperation().getRelationship().add(r);
        module.getQuerySubject().add(joined);
        QuerySubject union = new QuerySubject();
        union.setIdentifier("U");
        union.setClassifier(QsClassifierType.OPERATION_QUERY_SUBJECT);
        union.setQueryOperation(new QuerySubject.QueryOperation());
        union.getQueryOperation().setSetOperation(SetOperation.UNION);
        // The union lists the same three refs, so Gone must be reported once for the join and once
        // for the set operation.
        union.getQueryOperation().getQueryRef().addAll(List.of("A", "B", "Gone"));
        module.getQuerySubject().add(union);
        RequestEnvironment env = new RequestEnvironment(new RESTClientConfig());

        JSONObject result = new Verifier(env, new ModuleObjectManagerFile(env)).verify(module, null, System.currentTimeMillis());

        JSONArray messages = (JSONArray) ((JSONObject) ((JSONObject) result.get("feedback")).get("data")).get("validationMessage");
        // Gathers the location of each message that mentions Gone, in the order the Verifier
        // emitted them.
        List<Object> gone = ((List<?>) messages).stream().map(m -> (JSONObject) m)
            .filter(m -> String.valueOf(m.get("msg")).contains("Gone")).map(m -> m.get("location")).collect(Collectors.toList());
        // The join subject AB was added third and the union U fourth, after A and B, which gives
        // indices 3 and 4.
        assertEquals(List.of("./querySubject[3]/joinOperation/queryRef", "./querySubject[4]/queryOperation/queryRef"), gone, messages.toString());
    }
}
