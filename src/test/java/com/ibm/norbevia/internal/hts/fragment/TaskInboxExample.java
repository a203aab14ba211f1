/*
 * Prints what each task inbox fragment renders for ann, using the servers and helpers of
 * TaskInboxFragmentsTest. main starts those servers, runs the stages, and stops the servers in a
 * finally block, so they stop even when a stage throws. runStages first creates one generic task
 * and one notification through the human task service, with ann in every role. It then runs each
 * stage on a new pipeline, in the order the stages were put into a LinkedHashMap, passing each
 * stage its own request parameters and inputs. A failing stage is printed as failed and the
 * remaining stages still run.
 */
package com.ibm.norbevia.internal.hts.fragment;

import static com.ibm.norbevia.internal.hts.fragment.TaskInboxFragmentsTest.ANN;
import static com.ibm.norbevia.internal.hts.fragment.TaskInboxFragmentsTest.create;
import static com.ibm.norbevia.internal.hts.fragment.TaskInboxFragmentsTest.params;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.portal.FragmentPipeline;

/**
 * Runs each stage of the task inbox (the descriptors of fragments/myinbox) once and prints what it
 * renders, doing the portal's part: the BI server stand-in with the users ann and bob, the web
 * application's dispatcher (the human task service) in an embedded Jetty, both on free ports on
 * localhost, ann logged on, as TaskInboxFragmentsTest starts them; bob gives ann a task and a
 * notification through the human task service's client. Arguments: fragment names to run (all of them without any).
 */
public class TaskInboxExample
{
    public static void main(String[] args) throws Exception
    {
        // The servers must be running before runStages, since create and the fragment pipelines
        // call them.
        TaskInboxFragmentsTest.start();
        try
        {
            runStages(args);
        }
        finally
        {
            TaskInboxFragmentsTest.stop();
        }
    }

    /** ann's fragment bus://fragments/myinbox/<name>, with the page's transients taskid and notificationtaskid. */
    private static FragmentPipeline fragment(String name, String task, String note) throws Exception
    {
        FragmentPipeline f = TaskInboxFragmentsTest.fragment(name);
        // Page-level transients, which stages that read the page's current task or notification
        // rely on.
        f.setTransient("taskid", task);
        f.setTransient("notificationtaskid", note);
        return f;
    }

    private static void print(String name, String params, FragmentPipeline f, Map<String, String> request, Map<String, String> inputs)
    {
        System.out.println("== " + name + " " + params);
        try
        {
            // Request parameters and inputs go to the fragment; a null result prints "(no
            // output)", and an exception is caught and printed so the loop continues.
            String out = f.run(request, inputs);
            System.out.println(out == null ? "(no output)" : out);
        }
        catch (Exception e)
        {
            System.out.println("failed: " + e.getMessage());
        }
    }

    static void runStages(String[] names) throws Exception
    {
        // create returns the new task's id, which later stages use as their taskid.
        String task = create("{\"action\":\"createGenericTask\",\"priority\":\"2\",\"subject\":\"Check the totals\",\"message_text\":\"Totals look low\","
            + "\"potentialOwnerList\":" + ANN + ",\"stakeholderList\":" + ANN + ",\"businessAdministratorList\":" + ANN + "}");
        String note = create("{\"action\":\"createNotificationTask\",\"subject\":\"Totals sent\",\"message_text\":\"See the totals\",\"recipientList\":"
            + ANN + ",\"stakeholderList\":" + ANN + ",\"businessAdministratorList\":" + ANN + "}");
        System.out.println("task " + task + ", notification " + note);
        // A LinkedHashMap keeps insertion order, so stages run as listed, ending with taskUpdate
        // starting the task.
        Map<String, Map<String, String>> runs = new LinkedHashMap<String, Map<String, String>>();
        runs.put("myTasks", params());
        // Filters on a Task.Type of TASK and sorts by Task.Priority_d, keeping these values
        // exactly as given.
        runs.put("taskList", params("Task.Type", "{\"value\":\"TASK\"}", "sort", "Task.Priority_d"));
        runs.put("taskViewer", params());
        runs.put("commentViewer", params("action", "addComment", "comment", "Looks fine"));
        runs.put("attachments", params());
        runs.put("notificationOptions", params());
        runs.put("notificationTaskViewer", params());
        runs.put("rendering", params());
        runs.put("genericTaskRendering", params("taskid", task));
        runs.put("approveRendering", params("taskid", task));
        runs.put("acknowledgeRendering", params("taskid", task));
        runs.put("agentUserTaskRendering", params("taskid", task));
        runs.put("planningTaskRendering", params("taskid", task));
        // Every rendering stage above gets the generic task; only notificationRendering gets the
        // notification.
        runs.put("notificationRendering", params("taskid", note));
        runs.put("buildSubFragment", params());
        runs.put("taskWizard", params("navAction", "Next", "taskRadio", "task", "taskTitleInput", "Wizard task"));
        runs.put("taskCreate", params("action", "createGenericTask", "priority", "2", "subject", "Wizard task", "message_text", "Made by the wizard",
            "message_HTML", "<p>Made by the wizard</p>", "potentialOwnerList", ANN, "stakeholderList", ANN));
        runs.put("taskUpdate", params("action", "start", "taskid", task));
        for (Map.Entry<String, Map<String, String>> run : runs.entrySet())
        {
            String name = run.getKey();
            // Names select stages from the map, so a name given twice still runs once and an
            // unknown name runs nothing.
            if (names.length > 0 && !java.util.Arrays.asList(names).contains(name))
                continue;
            FragmentPipeline f = fragment(name, task, note);
            Map<String, String> inputs = new HashMap<String, String>();
            // rendering finds its task through the renderingTaskInfo transient, e.g. {"id":"t7"}
            // when the task id is t7.
            if (name.equals("rendering"))
                f.setTransient("renderingTaskInfo", "{\"id\":\"" + task + "\"}");
            else if (name.equals("buildSubFragment"))
            {
                // The sub-fragment parameters point at taskViewer with the id viewer, and custom
                // gives it the task's id.
                inputs.put("subFragParams", "<params><param name='subfrag'>bus://fragments/myinbox/taskViewer</param><param name='id'>viewer</param></params>");
                inputs.put("custom", "<custom><param name='taskid'>" + task + "</param></custom>");
            }
            else if (name.equals("taskWizard"))
                print(name, "(first page)", f, params(), inputs);
            // The stage's parameter map, printed through toString, serves as the label.
            print(name, run.getValue().toString(), f, run.getValue(), inputs);
        }
    }
}
