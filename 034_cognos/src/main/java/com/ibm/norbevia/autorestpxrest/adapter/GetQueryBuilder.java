/*
 * Turns a query filter into query parameters and headers for GET requests by visiting the filter
 * tree, then expands the result into one request per combination of multi-valued parameters. Each
 * visit method records a parameter under the name the item's metadata gives for its operator,
 * while an expression it cannot express, or a second constraint on one name, calls clearParameters
 * to null both maps. build resets the maps, visits the filter, and only when they are still
 * non-null fills defaults, writes headers and first values, and clones requests for the remaining
 * values.
 */
package com.ibm.norbevia.autorestpxrest.adapter;

import com.ibm.norbevia.autorestphoenix.api.FieldMetadata;
import com.ibm.norbevia.autorestphoenix.api.Request;
import com.ibm.norbevia.autorestphoenix.api.metadata.DataItem;
import com.ibm.norbevia.autorestphoenix.api.query.AndExpression;
import com.ibm.norbevia.autorestphoenix.api.query.BetweenExpression;
import com.ibm.norbevia.autorestphoenix.api.query.BooleanItemExpression;
import com.ibm.norbevia.autorestphoenix.api.query.ComparisonExpression;
import com.ibm.norbevia.autorestphoenix.api.query.FunctionExpression;
import com.ibm.norbevia.autorestphoenix.api.query.InExpression;
import com.ibm.norbevia.autorestphoenix.api.query.IsNullExpression;
import com.ibm.norbevia.autorestphoenix.api.query.LikeExpression;
import com.ibm.norbevia.autorestphoenix.api.query.NotExpression;
import com.ibm.norbevia.autorestphoenix.api.query.OrExpression;
import com.ibm.norbevia.autorestphoenix.api.query.QueryExpression;
import com.ibm.norbevia.autorestphoenix.api.query.QueryExpressionVisitor;
import org.apache.http.NameValuePair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

public class GetQueryBuilder extends QueryExpressionVisitor
  implements RequestBuilder
{

  private final AdapterContext adapterContext;

  /**
   * Parameters gathered so far, keyed by name; a key already present tells a visit method that a
   * second constraint hit that name. Null means the filter cannot be sent as parameters, and each
   * visit that adds one checks for null first.
   */
  private Map<String, QueryParameter> parametersByName = new HashMap();

  /**
   * Same parameter objects keyed by the item they constrain, written and nulled together with
   * parametersByName.
   */
  private Map<DataItem, QueryParameter> parametersByItem = new HashMap();

  public GetQueryBuilder(AdapterContext adapterContext)
  {
    this.adapterContext = adapterContext;
  }

  /**
   * A later call with the same name or item replaces the earlier entry in both maps, which
   * visit(OrExpression) relies on to store its merged values.
   */
  private void addParameter(DataItem item, String name, String[] values)
  {
    QueryParameter parameter = new QueryParameter(item, name, values);
    this.parametersByName.put(name, parameter);
    this.parametersByItem.put(item, parameter);
  }

  private void addParameter(DataItem item, String name, String value)
  {
    addParameter(item, name, new String[] { value });
  }

  /**
   * Nulls both maps instead of emptying them, so later visits add nothing and build skips its
   * whole parameter phase, sending the request without filter parameters.
   */
  private void clearParameters()
  {
    this.parametersByName = null;
    this.parametersByItem = null;
  }

  @Override
  public List<Request> build(Request request, RequestContext requestContext, QueryExpression filter)
  {
    List requests = new ArrayList();

    // Fresh maps on each call undo a null left by clearParameters in an earlier build.
    this.parametersByName = new HashMap();
    this.parametersByItem = new HashMap();

    NameValuePair extraParameter = requestContext.getExtraParameter();
    if (extraParameter != null) {
      request.addQueryParameter(extraParameter.getName(), extraParameter.getValue());
    }
    if (filter != null) {
      filter.accept(this);
    }
    // The incoming request is always the first entry; the parameter phase modifies it in place and
    // clones start from it.
    requests.add(request);

    if (this.parametersByName != null) {
      // Selected items with an operator-21 name, or failing that an operator-30 name, get a
      // default when the filter set nothing for that name: booleans get "false", others their
      // metadata default, and items without a default are skipped.
      for (DataItem item : requestContext.getQuery().getSelection().getItems()) {
        String name = ((ItemMetadata)item.getMetadata()).getParameterName(21);
        if ((name == null) && ((name = ((ItemMetadata)item.getMetadata()).getParameterName(30)) == null))
          continue;
        // Drops the format suffix after the comma so the name matches the stripped keys stored by
        // visit(ComparisonExpression) and visit(InExpression).
        int separator = name.indexOf(',');
        if (separator > -1)
          name = name.substring(0, separator);
        if (this.parametersByName.containsKey(name))
          continue;
        String value;
        if (((FieldMetadata)item.getMetadata()).getDataType().isBoolean())
          value = "false";
        else {
          value = item.getMetadata().getDefaultValue();
          if (value == null)
            continue;
        }
        addParameter(item, name, value);
      }
      // Set only on this path; a cleared filter leaves the flag untouched.
      request.setParametersApplied(true);

      // Headers get only their first value and leave the map; other parameters get their first
      // value as query parameter and item value, and only single-valued ones leave the map, so
      // what remains holds the parameters with extra values.
      Iterator parameterIterator = this.parametersByName.values().iterator();
      QueryParameter parameter;
      while (parameterIterator.hasNext()) {
        parameter = (QueryParameter)parameterIterator.next();
        if (parameter.isHeader()) {
          ((HttpRequest)request).setHeader(parameter.getName(), parameter.getFirstValue());
          parameterIterator.remove();
        } else {
          request.addQueryParameter(parameter.getName(), parameter.getFirstValue());
          ((HttpRequest)request).setItemValue(parameter.getItem(), parameter.getItemValue(this.adapterContext, 0));
          if (parameter.getValueCount() == 1) {
            parameterIterator.remove();
          }
        }
      }
      // one request for each combination of the remaining multi-valued parameters
      if (!this.parametersByName.isEmpty()) {
        // Each remaining parameter multiplies the list by copying every request present before it,
        // once per extra value. Example: one request, A with 2 values and B with 3 gives 1 + 1 = 2
        // after A, then 2 + 2 × 2 = 6 after B.
        for (QueryParameter multiValuedParameter : this.parametersByName.values()) {
          int requestCount = requests.size();
          for (int valueIndex = 1; valueIndex < multiValuedParameter.getValueCount(); valueIndex++) {
            for (int requestIndex = 0; requestIndex < requestCount; requestIndex++) {
              HttpRequest requestCopy = new HttpRequest((HttpRequest)requests.get(requestIndex));
              requestCopy.addQueryParameter(multiValuedParameter.getName(), multiValuedParameter.getValue(valueIndex));
              requestCopy.setItemValue(multiValuedParameter.getItem(), multiValuedParameter.getItemValue(this.adapterContext, valueIndex));
              requests.add(requestCopy);
            }
          }
        }
      }
    }
    return requests;
  }

  /**
   * Visits every operand in turn so each conjunct adds its own parameter; the operands themselves
   * check for a cleared state.
   */
  @Override
  public void visit(AndExpression andExpression)
  {
    if (this.adapterContext.trace.isEnabled()) {
      this.adapterContext.trace.begin();
      this.adapterContext.trace.add("and", Integer.valueOf(andExpression.getOperandCount()));
      this.adapterContext.trace.log(Level.FINE, "AutoRESTQueryExpressionVisitorForGet");
    }
    for (int i = 0; i < andExpression.getOperandCount(); i++)
      andExpression.getOperand(i).accept(this);
  }

  /**
   * Supported only when every operand compares the same item under operator 21 and that item has
   * an operator-21 name; any other operand clears all parameters. The values become one
   * multi-valued parameter, which build expands into one request per value.
   */
  @Override
  public void visit(OrExpression orExpression)
  {
    if (this.adapterContext.trace.isEnabled()) {
      this.adapterContext.trace.begin();
      this.adapterContext.trace.add("or", Integer.valueOf(orExpression.getOperandCount()));
      this.adapterContext.trace.log(Level.FINE, "AutoRESTQueryExpressionVisitorForGet");
    }
    if (this.parametersByName == null) {
      return;
    }

    DataItem item = orExpression.getOperand(0).getItem();
    ItemMetadata metadata = (ItemMetadata)item.getMetadata();
    String name = metadata.getParameterName(21);
    if (name == null) {
      return;
    }
    String[] values = new String[orExpression.getOperandCount()];
    for (int i = 0; i < values.length; i++) {
      if ((orExpression.getOperand(i).getItem() != item) || (orExpression.getOperand(i).getOperator() != 21)) {
        clearParameters();
        return;
      }

      // The cast relies on the operator check above; a null value returns early and leaves any
      // stored parameter for this name unchanged.
      Object value = ((ComparisonExpression)orExpression.getOperand(i)).getValue(this.adapterContext, metadata.getTargetType());
      if (value == null)
        return;
      values[i] = ValueFormatter.format(item.getValueType(), value, null, false);
    }
    // Merges with values already stored under the name, keeping first-seen order and dropping
    // duplicates: stored [a, b] and new [b, c] give [a, b, c].
    if (this.parametersByName.containsKey(name)) {
      Set mergedValues = new LinkedHashSet();
      mergedValues.addAll(this.parametersByName.get(name).getValues());
      mergedValues.addAll(Arrays.asList(values));
      values = new String[mergedValues.size()];
      int index = 0;
      for (String mergedValue : (Set<String>) mergedValues) {
        values[(index++)] = mergedValue;
      }
    }
    addParameter(item, name, values);
  }

  /**
   * Handles operators 21 to 26 only; other operators add nothing and keep existing parameters. The
   * operator selects the parameter name, so one item can map to different names per operator.
   */
  @Override
  public void visit(ComparisonExpression comparison)
  {
    if (this.parametersByName == null) {
      return;
    }
    switch (comparison.getOperator())
    {
    case 21:
    case 22:
    case 23:
    case 24:
    case 25:
    case 26:
      DataItem item = comparison.getItemExpression().getItem();
      ItemMetadata metadata = (ItemMetadata)item.getMetadata();
      String name = metadata.getParameterName(comparison.getOperator());
      if (name == null)
        return;

      Object value = comparison.getValue(this.adapterContext, metadata.getTargetType());
      if (value == null) {
        return;
      }
      if (this.adapterContext.trace.isEnabled()) {
        this.adapterContext.trace.begin();
        this.adapterContext.trace.addValue(item.getName(), ValueFormatter.format(item.getValueType(), value, null, false));
        this.adapterContext.trace.log(Level.FINE, "AutoRESTQueryExpressionVisitorForGet");
      }
      // Two constraints on one name cannot be sent as a single parameter, so the whole filter is
      // dropped.
      if (this.parametersByName.containsKey(name)) {
        clearParameters();
        return;
      }

      // a parameter name may carry a value format after a comma
      String format = null;
      int separator = name.indexOf(',');
      if (separator > -1) {
        format = name.substring(separator + 1);
        name = name.substring(0, separator);
      }
      String formattedValue = ValueFormatter.format(item.getValueType(), value, format, false);

      addParameter(item, name, new String[] { formattedValue });
      comparison.getItemExpression().accept(this);
      break;
    }
  }

  /**
   * The in operator's own list name wins and carries all values in one comma-joined parameter;
   * without it the operator-21 name is used and the values form a multi-valued parameter that
   * build expands into one request per value.
   */
  @Override
  public void visit(InExpression inExpression)
  {
    if (this.adapterContext.trace.isEnabled()) {
      this.adapterContext.trace.begin();
      // Tracing reads the raw values before the null-state check, so it still runs after the
      // filter was cleared.
      this.adapterContext.trace.add("in", Integer.valueOf(inExpression.getRawValues(this.adapterContext).length));
      this.adapterContext.trace.log(Level.FINE, "AutoRESTQueryExpressionVisitorForGet");
    }
    if (this.parametersByName == null) {
      return;
    }

    DataItem item = inExpression.getItemExpression().getItem();
    ItemMetadata metadata = (ItemMetadata)item.getMetadata();
    String listName = metadata.getParameterName(inExpression.getOperator());
    String equalsName = null;
    if (listName == null)
      equalsName = metadata.getParameterName(21);
    if ((inExpression.getRawValues(this.adapterContext).length == 1) && (equalsName != null)) {
      listName = null;
    }
    String name = listName != null ? listName : equalsName;
    if (name == null)
      return;

    Object[] values = inExpression.getValues(this.adapterContext, metadata.getTargetType());
    if ((values == null) || (values.length == 0)) {
      return;
    }
    if (this.parametersByName.containsKey(name)) {
      clearParameters();
      return;
    }

    // The format suffix is read here and removed from the name used as the parameter name.
    String format = null;
    int separator = name.indexOf(',');
    if (separator > -1) {
      format = name.substring(separator + 1);
      name = name.substring(0, separator);
    }
    if (listName != null) {
      // Example: values 1, 2, 3 under a list name give the single value "1,2,3" and so one
      // request.
      StringBuilder joinedValues = new StringBuilder();
      for (int k = 0; k < values.length; k++) {
        if (k > 0)
          joinedValues.append(',');
        String formattedValue = ValueFormatter.format(item.getValueType(), values[k], format, false);
        joinedValues.append(formattedValue);
      }
      addParameter(item, name, joinedValues.toString());
    }
    else {
      String[] formattedValues = new String[values.length];
      for (int k = 0; k < values.length; k++) {
        String formattedValue = ValueFormatter.format(item.getValueType(), values[k], format, false);
        formattedValues[k] = formattedValue;
      }
      addParameter(item, name, formattedValues);
    }
    inExpression.getItemExpression().accept(this);
  }

  /**
   * Like, is-null, function, between and not expressions cannot be sent as parameters, so each
   * clears the whole parameter set.
   */
  @Override
  public void visit(LikeExpression likeExpression) {
    clearParameters();
  }

  @Override
  public void visit(IsNullExpression isNullExpression) {
    clearParameters();
  }

  @Override
  public void visit(FunctionExpression functionExpression) {
    clearParameters();
  }

  @Override
  public void visit(BetweenExpression betweenExpression) {
    clearParameters();
  }

  /**
   * A bare boolean item stands for true: it sets its operator-21 parameter to "true"; non-boolean
   * items and items without that name are ignored, and a repeated name clears everything.
   */
  @Override
  public void visit(BooleanItemExpression booleanItemExpression)
  {
    if (this.parametersByName == null)
      return;
    DataItem item = booleanItemExpression.getItem();
    ItemMetadata metadata = (ItemMetadata)item.getMetadata();
    if (!metadata.getDataType().isBoolean())
      return;
    String name = metadata.getParameterName(21);
    if (name == null) {
      return;
    }
    if (this.adapterContext.trace.isEnabled()) {
      this.adapterContext.trace.begin();
      this.adapterContext.trace.addValue(item.getName(), "true");
      this.adapterContext.trace.log(Level.FINE, "AutoRESTQueryExpressionVisitorForGet");
    }
    if (this.parametersByName.containsKey(name)) {
      clearParameters();
      return;
    }

    addParameter(item, name, new String[] { "true" });
  }

  @Override
  public void visit(NotExpression notExpression) {
    clearParameters();
  }
}
