/*
 * Builds Function objects that each turn an ArchiNode into a Comparable value, with a column type
 * and a translated name, so they can serve as columns of an extracted table. Three grouping
 * methods return fresh lists: topology functions (ids, orders, positions, counts), navigation
 * functions that return another ArchiNode, and statistical functions that aggregate one attribute
 * over nodes collected by a TraversalFunction. Navigation results can be chained with
 * getCompositeNavigationFunction, and external logic can be plugged in through GroovyFunction or
 * HashMapFunction. Settings live in fields, some annotated with @Editor, and are read on every
 * getValue call, so changing them changes later results. Statistical functions need
 * setAttributeName and setTraversalFunction before getValue is called.
 */
package jeeb.lib.sketch.extraction.archicontext;

import groovy.lang.GroovyObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import jeeb.lib.defaulttype.Item;
import jeeb.lib.sketch.archi.kernel.ArchiModel;
import jeeb.lib.sketch.extraction.Function;
import jeeb.lib.sketch.extraction.StatisticalFunctionValue;
import jeeb.lib.structure.ArchiNode;
import jeeb.lib.structure.conditions.EqualTypeNameCondition;
import jeeb.lib.util.Translator;
import jeeb.lib.util.autoui.annotations.AutoUI;
import jeeb.lib.util.autoui.annotations.Editor;
import jeeb.xplo.kernel.TraversalFunction;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.math.stat.StatUtils;

/**
 * The Class FunctionFactory.
 */
public class FunctionFactory {
    
    /**
     * Extraction of functions that are part of the structure topology.
     * 
     * @return  the array list< function>
     */
    public static ArrayList<Function> getTopologyFunctions(){
        // Every getter called here builds a new instance, so each call returns functions whose
        // settings can be changed without touching another list; the add order fixes the list
        // order, with the id function first.
        ArrayList<Function> functionsList = new ArrayList<Function>();
        functionsList.add(getIdFunction());
        functionsList.add(getRamificationOrderFunction());
        functionsList.add(getPositionInComplexFunction());
        functionsList.add(getPositionInAxisFunction());
        functionsList.add(getComponentsNumberFunction());
        functionsList.add(getRamificationsNumberFunction());
        return functionsList;
    }
    
    /**
     * Extraction of functions that are used to navigate into the structure.
     * 
     * @return  the array list< function>
     */
    public static ArrayList<Function> getNavigationFunctions(){
        // All six functions report ArchiNode.class as column type, so any of them can serve as the
        // first argument of getCompositeNavigationFunction.
        ArrayList<Function> functionsList = new ArrayList<Function>();
        functionsList.add(getRootFunction());
        functionsList.add(getSuccessorFunction());
        functionsList.add(getPredecessorFunction());
        functionsList.add(getBearerFunction());
        functionsList.add(getComplexFunction());
        functionsList.add(getComponentFunction());
        
        return functionsList;
    }
    
    /**
     * Extraction of statistical functions computed on an attribute.
     * 
     * @return  the array list< function>
     */
    public static ArrayList<Function> getStatisticalFunctions(){
        // The returned functions have no attribute name and no traversal yet; the caller must call
        // setAttributeName and setTraversalFunction on each before getValue, as those fields start
        // as null in AbstractStatisticalFunctionValue.
        ArrayList<Function> functionsList = new ArrayList<Function>();
        functionsList.add(getSumAttributeFunction());
        functionsList.add(getMeanAttributeFunction());
        functionsList.add(getStdevAttributeFunction());
        functionsList.add(getMaxAttributeFunction());
        functionsList.add(getMinAttributeFunction());
        functionsList.add(getCountAttributeFunction());
        return functionsList;
    }
    
    
    /**
     * Creates a function backed by a groovy script.
     * 
     * @param script the groovy script
     * @param model the associated model
     * 
     * @return  the groovy function
     */
    public static Function getGroovyFunction(GroovyObject script, ArchiModel model){
        // The script must expose the properties GroovyFunction reads: "node" is written, and
        // "run", "FileName" and "AbsolutePath" are read.
        return new GroovyFunction(model, script);
    }
    
    /**
     * Counts the traversed nodes which have the attribute.
     * 
     * @return  the count attribute function
     */
    public static Function getCountAttributeFunction(){
        // Counts nodes whose attribute value is non-null, whatever its type; for traversed nodes
        // holding 2, null and 5 the result is 2.0.
        class CountAttributeFunction extends AbstractStatisticalFunctionValue<ArchiNode>{

			@Override
			public Comparable getValue(ArchiNode component) {
			    Collection<ArchiNode> nodes = TraversalFunction.getTraversalNodes(component, tFunction);
			    // A null node collection gives 0.0, the same value as a traversal that finds no
			    // node holding the attribute.
			    if(nodes == null){
			        return 0d;
			    }
                     
                    int count = 0;
			    for(ArchiNode n : nodes){
			        Object v = n.get(attributeName);
				    if (v != null)
				    	count++;
			    }
			    
			    // The result is boxed as a Double, the type getColumnType in the base class reports.
			    return (double) count;
			}

			@Override
			public String getName() {
			    // With an attribute set, the name is the translated label, an underscore, then the
			    // attribute name, which keeps columns for different attributes apart; without one
			    // it is the label alone.
			    if(attributeName != null){
			        return Translator.swap("FunctionFactory.Count")+"_"+attributeName; //$NON-NLS-1$
			    }
				return Translator.swap("FunctionFactory.Count"); //$NON-NLS-1$
			}
    		
			@Override
            public String toString(){
                return getName();
            }
    		
        }
        return new CountAttributeFunction();
    }
    
   
    
    /**
     * Minimum of the attribute over the traversed nodes.
     * 
     * @return  the min attribute function
     */
    public static Function getMinAttributeFunction(){
        // Minimum of the attribute over the traversed nodes; nodes without the attribute are
        // skipped, not read as zero.
        class MinAttributeFunction extends AbstractStatisticalFunctionValue<ArchiNode>{

			@Override
			public Comparable getValue(ArchiNode component) {
			    Collection<ArchiNode> nodes = TraversalFunction.getTraversalNodes(component, tFunction);
                         // A null node collection gives 0.0, while a collection in which no node
                         // has the attribute gives NaN from StatUtils.min.
                         if(nodes == null){
			        return 0d;
			    }
                    
                    // The array is sized for every node, but only the first i slots get filled.
                    // For values 4, null and 1, values becomes [4, 1, 0] with i = 2.
                    double[] values = new double[nodes.size()];
                int i = 0;
			    for(ArchiNode n : nodes){
			    	
			        Object v = n.get(attributeName);
			        if(v != null){
			        	values[i] = NumberUtils.toDouble(v.toString());
			        	i++;
			        }
			    }
			    
			    // Only the filled range is read, so the trailing unused zeros never count: [4, 1,
			    // 0] with i = 2 gives 1.0, not 0.0. An empty range, i = 0, gives NaN.
			    return StatUtils.min(values, 0, i);
			}

			@Override
			public String getName() {
			    if(attributeName != null){
			        return Translator.swap("FunctionFactory.Min")+"_"+attributeName; //$NON-NLS-1$
			    }
				return Translator.swap("FunctionFactory.Min"); //$NON-NLS-1$
			}
    		
			@Override
            public String toString(){
                return getName();
            }
    		
        }
        return new MinAttributeFunction();
    }
    
    /**
     * Maximum of the attribute over the traversed nodes.
     * 
     * @return  the max attribute function
     */
    public static Function getMaxAttributeFunction(){
        // Maximum of the attribute, gathered exactly as in the minimum function: non-null values
        // are parsed to double and packed at the front of the array.
        class MaxAttributeFunction extends AbstractStatisticalFunctionValue<ArchiNode>{

			@Override
			public Comparable getValue(ArchiNode component) {
			    Collection<ArchiNode> nodes = TraversalFunction.getTraversalNodes(component, tFunction);
                         if(nodes == null){
			        return 0d;
			    }
			    
			    double[] values = new double[nodes.size()];
	            int i = 0;
			    for(ArchiNode n : nodes){
			        Object v = n.get(attributeName);
			        if(v != null){
			        	values[i] = NumberUtils.toDouble(v.toString());
			        	i++;
			        }
			    }
			    
			    // For values 4, null and 1 the range [4, 1] gives 4.0; with no non-null value the
			    // empty range gives NaN.
			    return StatUtils.max(values, 0, i);
			}

			@Override
			public String getName() {
			    if(attributeName != null){
			        return Translator.swap("FunctionFactory.Max")+"_"+attributeName; //$NON-NLS-1$
			    }
				return Translator.swap("FunctionFactory.Max"); //$NON-NLS-1$
			}
    		
			@Override
            public String toString(){
                return getName();
            }
    		
        }
        return new MaxAttributeFunction();
    }
    
    /**
     * Standard deviation of the attribute over the traversed nodes.
     * 
     * @return  the stdev attribute function
     */
    public static Function getStdevAttributeFunction(){
        // Standard deviation of the attribute over the traversed nodes, with null values skipped
        // and the rest packed at the front of the array.
        class StdevAttributeFunction extends AbstractStatisticalFunctionValue<ArchiNode>{

			@Override
			public Comparable getValue(ArchiNode component) {
			    Collection<ArchiNode> nodes = TraversalFunction.getTraversalNodes(component, tFunction);
                       if(nodes == null){
			        return 0d;
			    }
			    
			    double[] values = new double[nodes.size()];
	            int i = 0;
			    for(ArchiNode n : nodes){
			        Object v = n.get(attributeName);
			        if(v != null){
			        	values[i] = NumberUtils.toDouble(v.toString());
			        	i++;
			        }
			    }
			    
			    // StatUtils.variance is the sample variance, divided by n - 1. Values 2 and 4 have
			    // mean 3 and variance (1 + 1) / 1 = 2, so the result is about 1.414. A single
			    // value gives 0.0 and no value gives NaN.
			    return Math.sqrt(StatUtils.variance(values, 0, i));
			}

			@Override
			public String getName() {
			    if(attributeName != null){
			        return Translator.swap("FunctionFactory.Stdev")+"_"+attributeName; //$NON-NLS-1$
			    }
				return Translator.swap("FunctionFactory.Stdev"); //$NON-NLS-1$
			}
    		
			@Override
            public String toString(){
                return getName();
            }
    		
        }
        return new StdevAttributeFunction();
    }
    
    
    /**
     * Sum of the attribute over the traversed nodes.
     * 
     * @return  the sum attribute function
     */
    public static Function getSumAttributeFunction(){
        // Sum of the attribute over the traversed nodes; it needs no array because it adds each
        // value as it goes.
        class SumAttributeFunction extends AbstractStatisticalFunctionValue<ArchiNode>{

			@Override
			public Comparable getValue(ArchiNode component) {
			    Collection<ArchiNode> nodes = TraversalFunction.getTraversalNodes(component, tFunction);
			    // Starting at 0.0 means a null collection, or nodes that all lack the attribute,
			    // give 0.0 rather than NaN, unlike the mean, minimum and maximum.
			    double sum = 0;
                         if(nodes == null){
			        return sum;
			    }
			    
			    for(ArchiNode n : nodes){
			        Object v = n.get(attributeName);
			        if(v != null)
			        	sum += NumberUtils.toDouble(v.toString());
			    }
			    
			    return sum;
			}

			@Override
			public String getName() {
			    if(attributeName != null){
			        return Translator.swap("FunctionFactory.Sum")+"_"+attributeName; //$NON-NLS-1$
			    }
				return Translator.swap("FunctionFactory.Sum"); //$NON-NLS-1$
			}
    		
			@Override
            public String toString(){
                return getName();
            }
    		
        }
        return new SumAttributeFunction();
    }
    
    /**
     * Mean of the attribute over the traversed nodes.
     * 
     * @return  the mean attribute function
     */
    public static Function getMeanAttributeFunction(){
        // Mean of the attribute over the traversed nodes, taking the average only over nodes that
        // have the attribute.
        class MeanAttributeFunction extends AbstractStatisticalFunctionValue<ArchiNode>{

			@Override
			public Comparable getValue(ArchiNode component) {
			    Collection<ArchiNode> nodes = TraversalFunction.getTraversalNodes(component, tFunction);
                    if(nodes == null){
			        return 0d;
			    }
			    
			    double[] values = new double[nodes.size()];
	            int i = 0;
			    for(ArchiNode n : nodes){
			        Object v = n.get(attributeName);
			        if(v != null){
			        	values[i] = NumberUtils.toDouble(v.toString());
			        	i++;
			        }
			    }
			    
			    // Nulls are left out of the count as well as the sum: values 2, null and 4 give 6
			    // / 2 = 3.0, not 6 / 3 = 2.0. No value at all gives NaN.
			    return StatUtils.mean(values, 0, i);
			}

			@Override
			public String getName() {
			    if(attributeName != null){
			        return Translator.swap("FunctionFactory.Mean")+"_"+attributeName; //$NON-NLS-1$
			    }
				return Translator.swap("FunctionFactory.Mean"); //$NON-NLS-1$
			}
    		
			@Override
            public String toString(){
                return getName();
            }
    		
        }
        return new MeanAttributeFunction();
    }
    
    /**
     * Returns a function reading the given attribute of a node.
     * 
     * @param attributeName the attribute name
     * @param attributeClass the associated class
     * @return the corresponding Function
     */
    public static Function getAttributeFunction(String attributeName, Class attributeClass){
        // Reads one attribute straight from the node, with no traversal and no aggregation; the
        // caller supplies both the attribute name and the declared column type.
        class AttributeFunction implements Function<ArchiNode>{
            String attributeName;
            Class attributeClass;
            public AttributeFunction(String attributeName, Class attributeClass) {
            	this.attributeName = attributeName;
            	this.attributeClass = attributeClass;
    		}
			@Override
			public Comparable getValue(ArchiNode component) {
			    // The stored value is cast, not converted: a null attribute gives null, and a
			    // value that is not Comparable throws ClassCastException to the caller.
			    return (Comparable) component.get(attributeName);
			}
			@Override
			public Class getColumnType() {
				// The class passed to the factory is reported as given; nothing checks it against
				// the values actually stored.
				return attributeClass;
			}

			@Override
			public String getName() {
				return attributeName;
			}
    		
			@Override
            public String toString(){
                return getName();
            }
            /**
             * Object.clone copies fields shallowly; if cloning is refused, the stack trace is
             * printed and null is returned.
             */
            @Override
			public Function clone() {
                Object o = null;
                try {
                    o = super.clone();
                } catch(CloneNotSupportedException cnse) {
                    cnse.printStackTrace(System.err);
                }
                return (Function) o;
            }
        }
        return new AttributeFunction(attributeName, attributeClass);
    }
    
    /**
     * Gets a composite function which is equivalent to f2(f1(node)).
     *
     * @param f1 the first function, which must return an ArchiNode
     * @param f2 the second function: f2(f1(node))
     * @return the composite navigation function
     * @throws Exception the exception
     */
    public static Function getCompositeNavigationFunction(Function f1, Function f2) throws Exception{
        
        // The check runs once, when the composite is built, using the declared column type only.
        // getRootFunction passes it; getIdFunction, which declares Integer, makes this throw.
        if(!ArchiNode.class.isAssignableFrom(f1.getColumnType())){
            throw new Exception("f1 must return an ArchiNode");
        }
        // Local class whose fields f1 and f2 receive the factory arguments through the
        // constructor.
        class CompositeFunction implements Function<ArchiNode>{
        	Function f1 = null;
        	Function f2 = null;
        	
            public CompositeFunction(Function f1, Function f2) {
            	this.f1 = f1;
            	this.f2 = f2;
    		}
			@Override
			public Comparable getValue(ArchiNode component) {
				// A null from f1, for example a missing bearer, short-circuits to null without
				// calling f2; otherwise the result is cast to ArchiNode for f2.
				Object currentNode = f1.getValue(component);
			    if(currentNode != null)
                    return f2.getValue((ArchiNode)currentNode);
                else
                    return null;
			}
			@Override
			public Class getColumnType() {
				// The composite reports what f2 produces, since f2 is applied last.
				return f2.getColumnType();
			}

			@Override
			public String getName() {
				// Names join both parts with " _ ", for example the root label, " _ ", then the id
				// label.
				return f1.getName()+" _ "+f2.getName();
			}
    		
			@Override
            public String toString(){
                return getName();
            }
    		
            /**
             * The clone shares f1 and f2 with the original, so changing a setting of either inner
             * function through one copy changes the other too.
             */
            @Override
			public Function clone() {
                Object o = null;
                try {
                    o = super.clone();
                } catch(CloneNotSupportedException cnse) {
                    cnse.printStackTrace(System.err);
                }
                return (Function) o;
            }
        }
        return new CompositeFunction(f1, f2);
    }
    
    /**
     * The Class HashMapFunction.
     */
    public static class HashMapFunction implements Function<ArchiNode>{
        
        /** The data. */
        HashMap<Integer,Comparable> data;
        
        /** The name. */
        String name;
        
        /**
         * Instantiates a new hash map function.
         *
         * @param data the data
         * @param name the name
         */
        public HashMapFunction(HashMap<Integer,Comparable> data, String name){
            // The map is kept by reference, not copied; later changes to it show in later getValue
            // results.
            this.data = data;
            this.name = name;
        }
        
        @Override
		public Comparable<?> getValue(ArchiNode component) {
            // Values are looked up by item id; a node whose id has no entry gives null from
            // HashMap.get.
            return data.get(component.getItemId());
        }

        @Override
		public Class getColumnType() {
            // Object.class is reported because the stored values may be of any Comparable type.
            return Object.class;
        }
        
        @Override
		public String getName() {
            return name;
        }
        
		@Override
        public String toString(){
            return getName();
        }
		
        /**
         * A clone shares the same map with the original.
         */
        @Override
		public Function clone() {
            Object o = null;
            try {
                o = super.clone();
            } catch(CloneNotSupportedException cnse) {
                cnse.printStackTrace(System.err);
            }
            return (Function) o;
        }
		
    }

    /**
     * Extracts the internal id of the ArchiNode.
     *
     * @return the id function
     */
    public static Function getIdFunction(){
        class IdFunction implements Function<ArchiNode>{

			@Override
			public Comparable getValue(ArchiNode component) {
			    // Returns the node's own id; the column type Integer matches what getIdFunction
			    // reports.
			    return component.getItemId();
			}

			@Override
			public Class getColumnType() {
				return Integer.class;
			}

			@Override
			public String getName() {
				return Translator.swap("FunctionFactory.Id"); //$NON-NLS-1$
			}
    		
			@Override
            public String toString(){
                return getName();
            }
			
            @Override
			public Function clone() {
                Object o = null;
                try {
                    o = super.clone();
                } catch(CloneNotSupportedException cnse) {
                    cnse.printStackTrace(System.err);
                }
                return (Function) o;
            }
        }
        return new IdFunction();
    }
    
    /*retrieve root*/ 
    /**
     * Returns the root of the given component, at a given scale.
     *
     * @return the root function
     */
    public static Function getRootFunction(){
        // Navigates up to the root at a configurable scale.
        @AutoUI(title="Root function")
        class RootFunction implements Function<ArchiNode>{
    	
        	/**
        	 * Scale passed to getRoot, 1 by default; it is read on every call, so editing it
        	 * affects later results only.
        	 */
        	@Editor(label="Scale") int scale = 1;
        	
			@Override
            public Comparable getValue(ArchiNode component) {
                return component.getRoot(scale);
            }
            @Override
            public Class getColumnType() {
                return ArchiNode.class;
            }
            
            @Override
            public String getName() {
                return Translator.swap("FunctionFactory.Root"); //$NON-NLS-1$
            }
    		
			@Override
            public String toString(){
                return getName();
            }
			
            @Override
			public Function clone() {
                Object o = null;
                try {
                    o = super.clone();
                } catch(CloneNotSupportedException cnse) {
                    cnse.printStackTrace(System.err);
                }
                return (Function) o;
            }
        }
        // Each call returns a new instance, so scale settings are not shared between callers.
        return new RootFunction();
    }
 
    /**
     * Returns the successor of the given component.
     *
     * @return the successor function
     */
    public static Function getSuccessorFunction(){
        
		
		@AutoUI(title="Successor function")
		class SuccessorFunction implements Function<ArchiNode>{
    	
        
			/**
			 * Number of steps passed to getSuccessorInAxis, 1 by default.
			 */
			@Editor(label="Distance") int distance = 1;

        	@Override
            public Comparable getValue(ArchiNode component) {
                return component.getSuccessorInAxis(distance);
            }
            @Override
            public Class getColumnType() {
                return ArchiNode.class;
            }
            @Override
            public String getName() {
                return Translator.swap("FunctionFactory.Successor"); //$NON-NLS-1$
            }
        	@Override
            public String toString(){
                return getName();
            }
			
            @Override
			public Function clone() {
                Object o = null;
                try {
                    o = super.clone();
                } catch(CloneNotSupportedException cnse) {
                    cnse.printStackTrace(System.err);
                }
                return (Function) o;
            }
        }
        return new SuccessorFunction();
    }

    /**
     * Returns the predecessor of the given component.
     *
     * @return the predecessor function
     */
    public static Function getPredecessorFunction(){
    	
		@AutoUI(title="Predecessor function")
        class PredecessorFunction implements Function<ArchiNode>{

                	/**
                	 * Number of steps passed to getPredecessorInAxis, 1 by default.
                	 */
                	@Editor(label="Distance") int distance = 1;
		@Override
            public Comparable getValue(ArchiNode component) {
			    return component.getPredecessorInAxis(distance);
            }
            @Override
            public Class getColumnType() {
                return ArchiNode.class;
            }
            @Override
            public String getName() {
                return Translator.swap("FunctionFactory.Predecessor"); //$NON-NLS-1$
            }
    		
			@Override
            public String toString(){
                return getName();
            }
			
            @Override
			public Function clone() {
                Object o = null;
                try {
                    o = super.clone();
                } catch(CloneNotSupportedException cnse) {
                    cnse.printStackTrace(System.err);
                }
                return (Function) o;
            }
        }
        return new PredecessorFunction();
    }
    
    /**
     * Returns the bearer of a node, optionally at a given order.
     *
     * @return the bearer function
     */
    public static Function getBearerFunction(){
        
		@AutoUI(title="Bearer function")
		class BearerFunction implements Function<ArchiNode>{

			/**
			 * When false, order is ignored and the plain getBearer is used; when true, the order
			 * field chooses the getBearerAtOrder lookup.
			 */
			@Editor(label="Use order") boolean useOrder = false;
			@Editor(label="Order") int order = 1;
			
			@Override
            public Comparable getValue(ArchiNode component) {
				if(useOrder){
					return component.getBearerAtOrder(order);
				}else{
					return component.getBearer();
				}
                
            }
            @Override
            public Class getColumnType() {
                return ArchiNode.class;
            }
            
            @Override
            public String getName() {
                return Translator.swap("FunctionFactory.Bearer"); //$NON-NLS-1$
            }
            
            @Override
            public String toString(){
                return getName();
            }
			
            @Override
			public Function clone() {
                Object o = null;
                try {
                    o = super.clone();
                } catch(CloneNotSupportedException cnse) {
                    cnse.printStackTrace(System.err);
                }
                return (Function) o;
            }
        }
        return new BearerFunction();
    }
    
    /** 
     * Gets the complex of a node, optionally at a given scale.
     * 
     * @return complex function
     */
    public static Function getComplexFunction(){
    	
		@AutoUI(title="Complex function")
    	class ComplexFunction implements Function<ArchiNode>{

        	/**
        	 * When false, scale is ignored and the no-argument getComplex is used; when true,
        	 * getComplex(scale) is called.
        	 */
        	@Editor(label="Use scale") boolean useScale = false;
			@Editor(label="Scale") int scale = 1;
			
			@Override
            public Comparable getValue(ArchiNode component) {
				if(useScale)
					return component.getComplex(scale);
				else{
					return component.getComplex();
				}
            }
            @Override
            public Class getColumnType() {
                return ArchiNode.class;
            }
            
            @Override
            public String getName() {
                return Translator.swap("FunctionFactory.Complex"); //$NON-NLS-1$
            }
    		
			@Override
            public String toString(){
                return getName();
            }
            
            @Override
			public Function clone() {
                Object o = null;
                try {
                    o = super.clone();
                } catch(CloneNotSupportedException cnse) {
                    cnse.printStackTrace(System.err);
                }
                return (Function) o;
            }
        }
        return new ComplexFunction();
    }
    /** 
     * Gets a nth component of a node.
     * 
     * @return node function
     */
    public static Function getComponentFunction(){
        
		@AutoUI(title="Complex function")
    	class ComponentFunction implements Function<ArchiNode>{

        	/**
        	 * Position passed to getLinkedComponent, 0 by default; this class declares no setter
        	 * for it.
        	 */
        	@Editor(label="Position") private
    		int index = 0;
        	public ComponentFunction() {
        		
    		}
    		
			@Override
            public Comparable getValue(ArchiNode component) {
    			// Any failure, for example an index out of range, is printed, and null is returned,
    			// as the other navigation functions do for a missing node.
    			try {
					return component.getLinkedComponent(index);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
				
            }
            @Override
            public Class getColumnType() {
                return ArchiNode.class;
            }
            
            @Override
            public String getName() {
                return Translator.swap("FunctionFactory.Component"); //$NON-NLS-1$
            }
    		
			@Override
            public String toString(){
                return getName();
            }
            
            @Override
			public Function clone() {
                Object o = null;
                try {
                    o = super.clone();
                } catch(CloneNotSupportedException cnse) {
                    cnse.printStackTrace(System.err);
                }
                return (Function) o;
            }
        }
        return new ComponentFunction();
    }

    
    /** 
     * Gets the nth ramification of a node.
     * 
     * @return node function
     */
    public static Function getRamificationFunction(){
    	// Picks one ramification by zero-based index from getRamifications; the index is changed
    	// only through setIndex.
    	class RamificationFunction implements Function<ArchiNode> {

    		private int index = 0;

    		public RamificationFunction() {
    		}

    		public void setIndex(int index) {
    			this.index = index;
    		}

    		@Override
    		public Comparable getValue(ArchiNode component) {
    			ArrayList<ArchiNode> list = component.getRamifications();
    			// An index at or past the end gives null: with two ramifications, index 2 returns
    			// null. A negative index passes this test, and list.get then throws.
    			if (list.size() > index) {
    				return list.get(index);
    			} else
    				return null;

    		}

    		@Override
    		public Class getColumnType() {
    			return ArchiNode.class;
    		}

    		@Override
    		public String getName() {
    			return Translator.swap("FunctionFactory.Ramification"); //$NON-NLS-1$
    		}

    		@Override
    		public String toString() {
    			return getName();
    		}

    		@Override
    		public Function clone() {
    			Object o = null;
    			try {
    				o = super.clone();
    			} catch (CloneNotSupportedException cnse) {
    				cnse.printStackTrace(System.err);
    			}
    			return (Function) o;
    		}
    	}
    	return new RamificationFunction();
	}


    /*get order in ramification*/
    /**
     * Gets the ramification order of the node.
     *
     * @return the ramification order function
     */
    public static Function getRamificationOrderFunction(){
        class RamificationOrderFunction implements Function<ArchiNode>{
        
			@Override
            public Comparable getValue(ArchiNode component) {
			    // Returns the node's ramification order as reported by getOrder, declared as
			    // Integer.
			    return component.getOrder();
			}
			@Override
			public Class getColumnType() {
				return Integer.class;
			}

			@Override
			public String getName() {
				return Translator.swap("FunctionFactory.RamificationOrder"); //$NON-NLS-1$
			}
    		
			@Override
            public String toString(){
                return getName();
            }
			
            @Override
			public Function clone() {
                Object o = null;
                try {
                    o = super.clone();
                } catch(CloneNotSupportedException cnse) {
                    cnse.printStackTrace(System.err);
                }
                return (Function) o;
            }
        }
        return new RamificationOrderFunction();
    }
    

    /**
     * Returns a function that returns the one-based position of node within its complex.
     *
     * @return the position in complex function
     */
    public static Function getPositionInComplexFunction(){
    	
        class PositionInComplexFunction implements Function<ArchiNode>{
         
			@Override
            public Comparable getValue(ArchiNode component) {
			    // Adds one to what getPositionInComplex returns, so a node it reports at 0 is
			    // shown as 1.
			    return component.getPositionInComplex() + 1;
			}
			@Override
			public Class getColumnType() {
				return Integer.class;
			}

			@Override
			public String getName() {
				return Translator.swap("FunctionFactory.PositionInComplex"); //$NON-NLS-1$
			}
    		
			@Override
            public String toString(){
                return getName();
            }
			
            @Override
			public Function clone() {
                Object o = null;
                try {
                    o = super.clone();
                } catch(CloneNotSupportedException cnse) {
                    cnse.printStackTrace(System.err);
                }
                return (Function) o;
            }
        }
        return new PositionInComplexFunction();
    }

    /**
     * Returns a function which gets the one-based position of the component within its axis,
     * optionally counted from the top.
     *
     * @return the position in axis function
     */
    public static Function getPositionInAxisFunction(){
    	
        @AutoUI(title="Position in Axis")
        class PositionInAxisFunction implements Function<ArchiNode>{
        
        	/**
        	 * Chooses which getPositionInAxis overload is used; false, the default, calls the
        	 * no-argument form.
        	 */
        	@Editor(label="From top") boolean fromTop = false;
        	
			@Override
            public Comparable getValue(ArchiNode component) {
			    // Both branches add one to the axis position, so position 0 is shown as 1 in
			    // either mode.
			    if(!fromTop)
			    	return component.getPositionInAxis() + 1;
			    else
			    	return component.getPositionInAxis(false) + 1;
			}
			@Override
			public Class getColumnType() {
				return Integer.class;
			}

			@Override
			public String getName() {
				return Translator.swap("FunctionFactory.PositionInAxis"); //$NON-NLS-1$
			}
    		
			@Override
            public String toString(){
                return getName();
            }

            @Override
			public Function clone() {
                Object o = null;
                try {
                    o = super.clone();
                } catch(CloneNotSupportedException cnse) {
                    cnse.printStackTrace(System.err);
                }
                return (Function) o;
            }
        }
        return new PositionInAxisFunction();
    }
    
 /**
  * Gets the components number function.
  * 
  * @return the components number function
  */
 public static Function getComponentsNumberFunction(){
        
		@AutoUI
    	class ComponentsNumberFunction implements Function<ArchiNode>{

        	/**
        	 * An empty type name, the default, counts all linked components; any other name counts
        	 * only components of that type. The value must not be null, because isEmpty is called
        	 * outside the try.
        	 */
        	@Editor(label="Type Name") String typeName = "";
    		
			@Override
            public Comparable getValue(ArchiNode component) {
    			if(typeName.isEmpty()){
                    return component.getLinkedComponentsNumber();
                }
                else{
                    try {
                        // Filters getAllComponents with an EqualTypeNameCondition on the type
                        // name. Any exception yields 0, which cannot be told apart from a real
                        // count of zero.
                        return component.getAllComponents(new EqualTypeNameCondition(typeName)).size();
                    }
					catch (Exception e) {
					    return 0;
					}
                }
            }
            @Override
            public Class getColumnType() {
                return Integer.class;
            }
            
            @Override
            public String getName() {
                return Translator.swap("FunctionFactory.ComponentsNumber"); //$NON-NLS-1$
            }
    		
			@Override
            public String toString(){
                return getName();
            }
            
            @Override
			public Function clone() {
                Object o = null;
                try {
                    o = super.clone();
                } catch(CloneNotSupportedException cnse) {
                    cnse.printStackTrace(System.err);
                }
                return (Function) o;
            }
        }
        return new ComponentsNumberFunction();
    }
 
 /**
  * Gets the ramifications number function. 
  * 
  * @return the ramifications number function
  */
 public static Function getRamificationsNumberFunction(){
     
		@AutoUI
 	class RamificationsNumberFunction implements Function<ArchiNode>{

     	/**
     	 * Same rule as in ComponentsNumberFunction: empty means count all ramifications, and a
     	 * non-null value is required.
     	 */
     	@Editor(label="Type Name") String typeName = "";
 		
		@Override
         public Comparable getValue(ArchiNode component) {
 			if(typeName.isEmpty()){
                 return component.getRamificationsNumber();
             }
             else{
                 try {
                     // Counts ramifications of the given type; any exception yields 0.
                     return component.getRamifications(new EqualTypeNameCondition(typeName)).size();
                 }
					catch (Exception e) {
					    return 0;
					}
             }
         }
         @Override
         public Class getColumnType() {
             return Integer.class;
         }
         
         @Override
         public String getName() {
             return Translator.swap("FunctionFactory.RamificationsNumber"); //$NON-NLS-1$
         }
 		
			@Override
         public String toString(){
             return getName();
         }
         
         @Override
			public Function clone() {
             Object o = null;
             try {
                 o = super.clone();
             } catch(CloneNotSupportedException cnse) {
                 cnse.printStackTrace(System.err);
             }
             return (Function) o;
         }
     }
     return new RamificationsNumberFunction();
 }
 
 

 /**
  * Runs a Groovy script as a column. The script object is shared state: each getValue call writes
  * the node into it, then runs it, so two calls on one script must not overlap.
  */
 public static class GroovyFunction implements Function<ArchiNode>{
     
     /**
      * The model argument of the constructor is not kept; only the script is stored.
      */
     GroovyObject script;
     
     public GroovyFunction(ArchiModel model, GroovyObject script){
         this.script = script;
     }

	@Override
	public Comparable getValue(ArchiNode component) {
		Object[] emptyArgs = new Object[] { };

        // Writing "node" is outside the try, so a failure here reaches the caller, unlike failures
        // of the run itself.
        script.setProperty("node", component);
        try {
        	// The script's "run" property must itself be a GroovyObject with a no-argument run
        	// method. A result that is not Comparable raises a ClassCastException, which the catch
        	// below turns into null.
        	Object result = ((GroovyObject)script.getProperty("run")).invokeMethod("run", emptyArgs);
        	if(result != null){
        		return (Comparable) result;
        	}else{
        		return null;
        	}
        } catch (Exception e) {
            // Any failure of the script gives null, an empty cell, not a value. A null result
            // stays null.
            return null;
        }
	}

	@Override
	public Class getColumnType() {
		// GroovyObject.class is reported whatever type the script actually returns.
		return GroovyObject.class;
	}

	@Override
	public String getName() {
		// The column name is the script's "FileName" property, cast to String.
		return (String) script.getProperty("FileName");
	}
	
    
    /** 
     * Returns the path of the script associated with the function.
     * 
     * @return  the script path
     */
	public String getScriptPath(){
		return (String) script.getProperty("AbsolutePath");
	}

	/**
	 * Replaces the script for later calls; clones made earlier keep the script they were cloned
	 * with.
	 */
	public void setScript(GroovyObject script){
		this.script = script;
	}

    @Override
	public String toString(){
		return getName();
    }
    
    /**
     * The clone shares the same script object, so setting "node" through one copy affects the
     * other.
     */
    @Override
	public Function clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch(CloneNotSupportedException cnse) {
            cnse.printStackTrace(System.err);
        }
        return (Function) o;
    }
 }
 
 
 /**
  * Shared base of the six statistical functions: it holds the attribute name and traversal that
  * their getValue methods read. Subclasses supply only getValue and getName.
  */
 abstract static class AbstractStatisticalFunctionValue<T extends Item> implements StatisticalFunctionValue<T> {
 	
 	/**
 	 * Key read from each traversed node; null until setAttributeName is called.
 	 */
 	protected String attributeName = null;
 	/**
 	 * Passed to TraversalFunction.getTraversalNodes to choose which nodes are aggregated; null
 	 * until setTraversalFunction is called.
 	 */
 	protected TraversalFunction.EnumTraversalFunction tFunction = null;
 	
 	/**
 	 * Default constructor
 	 */
 	public AbstractStatisticalFunctionValue(){
 		super();
 	}


 	
 
     /** 
      * Set the name of the attribute, for use in function that operate on discrete values.
      *
      * @param attributeName the attribute name
      */
     @Override
     public void setAttributeName(String attributeName){
     	this.attributeName = attributeName;
     }
     
     /** 
      * Set the traversal function used to collect the nodes.
      *
      * @param tFunction the traversal function
      */
     @Override
     public void setTraversalFunction(TraversalFunction.EnumTraversalFunction tFunction){
     	this.tFunction = tFunction;
     }

     /** 
      * By default function that operate on discrete values return a Double.
      *
      * @return  the column type
      */
 	@SuppressWarnings("rawtypes")
 	@Override
 	public Class getColumnType() {
         // Sums, means, counts and the other statistics are doubles.
         return Double.class;
     }

    @Override
	public String toString(){
 		return getName();
     }
 	
 	/**
      * Clone function.
      *
      * @return the function
      */
     @Override
	public Function clone() {
    	Object o = null;
    	try{
    		o=super.clone();
    	}
    	catch(CloneNotSupportedException cnse){
    		cnse.printStackTrace(System.err);
    	}
 		return (Function) o;
 	}
 }
}
